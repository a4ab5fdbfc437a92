/*
 * Binds one shared document into a list row: the row's title gets the document title, and its
 * cover image gets the first page URL, loaded through ImageUtil. The wrapped file is fixed at
 * construction and read on each bind.
 */
package com.ke.live.compose.model;

import android.widget.ImageView;
import android.widget.TextView;

import com.ke.live.compose.R;
import com.ke.live.compose.utils.ImageUtil;
import com.ke.live.controller.entity.Document;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * One document of the room to share on the board: its cover (first page) and title.
 */
public class BoardModel extends OrdinaryAdapter.AbstractModelWrapper {
    private final Document.File file;

    public BoardModel(Document.File file) {
        this.file = file;
    }

    public Document.File getFile() {
        return file;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.compose_model_board_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (holder == null || file == null) {
            return;
        }
        TextView tvTitle = holder.findViewById(R.id.tv_title);
        tvTitle.setText(file.title);
        ImageView imgCover = holder.findViewById(R.id.img_cover);
        // A video document (fileType 2) and a document with no page URLs both go to the else
        // branch.
        if (!file.isVideoType() && file.img_urls != null && !file.img_urls.isEmpty()) {
            ImageUtil.loadCenterCrop(imgCover.getContext(), file.img_urls.get(0), null, null, imgCover);
        } else {
            // Clearing the drawable keeps a reused row from showing the cover of the document it
            // showed before.
            imgCover.setImageDrawable(null);
        }
    }
}
