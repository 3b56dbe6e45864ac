/*
 * Adds a definition-switch label to the standard controller, with one TextView layered over the
 * inherited controls. updateDefinitionView recomputes its visibility and text from shared
 * controller state (mShowing, mIsLocked, the player's full-screen flag and definition map). Each
 * override that changes that state calls it after its superclass step. Tapping the label opens a
 * PopupMenu; picking an entry switches the player's definition and refreshes the label.
 */
package com.calrabex.componet.videos.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * Standard controller with a definition switch (流畅/高清/超清…): in full screen, while the
 * controls show, the current label sits at the right edge; tapping it offers the other labels.
 */
public class DefinitionController extends StandardVideoController {

    private TextView mDefinitionView;

    public DefinitionController(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        mDefinitionView = new TextView(getContext());
        mDefinitionView.setTextColor(Color.WHITE);
        mDefinitionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mDefinitionView.setBackgroundColor(0x66000000);
        // Converts 8 dp to pixels; at density 2.0 that is 16 px, giving 32 px side padding and a
        // 32 px right margin.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        mDefinitionView.setPadding(padding * 2, padding, padding * 2, padding);
        mDefinitionView.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL);
        params.rightMargin = padding * 2;
        addView(mDefinitionView, params);
        mDefinitionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDefinitionMenu();
            }
        });
    }

    private void showDefinitionMenu() {
        PopupMenu menu = new PopupMenu(getContext(), mDefinitionView);
        // The map is a LinkedHashMap, so entries follow its insertion order, and every key is
        // listed, the current one included.
        for (String label : mMediaPlayer.getDefinitionData().keySet()) {
            menu.getMenu().add(label);
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mMediaPlayer.switchDefinition(item.getTitle().toString());
                // Re-reads the current definition so the label shows the choice just made.
                updateDefinitionView();
                return true;
            }
        });
        menu.show();
        // Restarts the auto-hide so the controls stay while choosing.
        show();
    }

    /**
     * The superclass runs first so that mShowing already holds its new value when the label is
     * refreshed.
     */
    @Override
    public void show() {
        super.show();
        updateDefinitionView();
    }

    @Override
    public void hide() {
        super.hide();
        updateDefinitionView();
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        updateDefinitionView();
    }

    @Override
    protected void doLockUnlock() {
        super.doLockUnlock();
        updateDefinitionView();
    }

    private void updateDefinitionView() {
        // The null check comes before any player call, and short-circuiting keeps it safe; a map
        // with one entry or none hides the label.
        boolean visible = mShowing && !mIsLocked && mMediaPlayer != null && mMediaPlayer.isFullScreen()
                && mMediaPlayer.getDefinitionData().size() > 1;
        mDefinitionView.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            mDefinitionView.setText(mMediaPlayer.getCurrentDefinition());
        }
    }
}
