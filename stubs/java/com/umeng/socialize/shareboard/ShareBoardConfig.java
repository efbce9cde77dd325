package com.umeng.socialize.shareboard;

/**
 * Stand-in for Umeng share's share-board settings (com.umeng.socialize.shareboard.ShareBoardConfig),
 * which no registry here serves. The stand-in's board is a plain list dialog: it shows the title and
 * the cancel button; position, colours and item shape are accepted and not drawn.
 */
public class ShareBoardConfig {
    public static final int SHAREBOARD_POSITION_BOTTOM = 3;
    public static final int BG_SHAPE_NONE = 0;

    private String titleText;
    private boolean cancelButtonVisible = true;

    public ShareBoardConfig setTitleText(String title) {
        titleText = title;
        return this;
    }

    public String getTitleText() {
        return titleText;
    }

    public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
        cancelButtonVisible = visible;
        return this;
    }

    public boolean isCancelButtonVisible() {
        return cancelButtonVisible;
    }

    public ShareBoardConfig setShareboardBackgroundColor(int color) {
        return this;
    }

    public ShareBoardConfig setShareboardPostion(int position) {
        return this;
    }

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        return this;
    }
}
