/*
 * Plain RecyclerView adapter for live chat messages shown as barrage rows. The caller supplies the
 * list through setMessages. Each row shortens a long sender prefix, and longer text selects the
 * TextView so it can scroll.
 */
package com.calrabex.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.bean.live.LiveMessage;

import java.util.List;

public class BarrageListAdapter extends RecyclerView.Adapter<BarrageListAdapter.BarrageHolder> {

    private Context context;
    /**
     * Held by reference; it is null until setMessages is first called.
     */
    private List<LiveMessage> messages;

    public BarrageListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the reference, so the caller must notify the adapter for rows to redraw.
     */
    public void setMessages(List<LiveMessage> messages){
        this.messages = messages;
    }

    @NonNull
    @Override
    public BarrageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_barrage_message, parent, false);
        BarrageHolder holder = new BarrageHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BarrageHolder holder, int position) {
        String message = null;
        // split only at the first colon so the message text keeps its own colons
        String[] strMessage = messages.get(position).getMessage().split(":", 2);
        // Example: "abcdefg:hi" splits into "abcdefg" and "hi" and becomes "abcde...:hi". Text
        // without a colon, or with a prefix of 5 characters or fewer, is shown unchanged.
        if (strMessage.length > 1 && strMessage[0].length() > 5){
            message = strMessage[0].substring(0,5) + "...:" + strMessage[1];
        }else{
            message = messages.get(position).getMessage();
        }
        holder.tvBarrageMessage.setText(message);
        if (message.length() > 10){
            // Selection is what lets a marquee-ellipsized TextView scroll; text of 10 characters
            // or fewer is not selected here.
            holder.tvBarrageMessage.setSelected(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any messages are set.
        if (messages == null || messages.isEmpty()){
            return 0;
        }
        return messages.size();
    }

    public class BarrageHolder extends RecyclerView.ViewHolder{

        private TextView tvBarrageMessage;

        public BarrageHolder(@NonNull View itemView) {
            super(itemView);
            tvBarrageMessage = itemView.findViewById(R.id.tv_barrage_message);
        }
    }
}
