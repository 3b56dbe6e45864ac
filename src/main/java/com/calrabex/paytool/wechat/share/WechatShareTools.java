package com.calrabex.paytool.wechat.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.calrabex.application.CommunityApplication;
import com.calrabex.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * Shares a web page to WeChat through the app's registered WeChat API. Without WeChat on the
 * device it only says so.
 */
public class WechatShareTools {

    public enum SharePlace {
        /** a chat with a friend */
        Friend
    }

    /**
     * WeChat refuses thumbnails over 32 KB.
     */
    private static final int THUMB_LIMIT = 32 * 1024;
    private static final int THUMB_SIZE = 120;

    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    public static void shareURL(WechatShareModel model, SharePlace place) {
        if (!CommunityApplication.iwxapi.isWXAppInstalled()) {
            ToastUtil.Companion.toast(mContext, "您的设备未安装微信客户端");
            return;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = model.getUrl();
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = model.getTitle();
        msg.description = model.getDescription();
        if (model.getThumb() != null) {
            msg.thumbData = thumbBytes(model.getThumb());
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        CommunityApplication.iwxapi.sendReq(req);
    }

    /**
     * Scales the picture down to a small square and lowers the JPEG quality until it fits.
     */
    private static byte[] thumbBytes(Bitmap bitmap) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        do {
            out.reset();
            small.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > THUMB_LIMIT && quality > 10);
        return out.toByteArray();
    }
}
