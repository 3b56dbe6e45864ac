// Stand-in for TextBannerView: a tap on the line shown.
package com.superluo.textbannerlibrary;

public interface ITextBannerItemClickListener {
    void onItemClick(String data, int position);
}
