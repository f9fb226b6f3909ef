/*
 * Shows one post row: the message, the author's nickname with level, like and comment counts, and
 * an image that is hidden when the post has none. The constructor inflates and caches the views
 * and passes taps on the row body to whichever listener is set later. setVisibleRowLine shows or
 * hides the divider under the row.
 */
package com.solvira.mytrot_chanwon.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.view.SquareImageView;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class ItemStarRoom extends LinearLayout {

    public TextView _txtMessage = null;
    public TextView _txtNickname = null;
    public TextView _txtLike = null;
    public TextView _txtComment = null;
    public SquareImageView _img01 = null;
    public View _baseLine = null;

    public InterfaceSet.OnClickViewListener mOnClickViewListener = null;

    public LinearLayout _baseRight;

    public ItemStarRoom(Context context) {
        super(context);
        LinearLayout.inflate(getContext(), R.layout.item_star_room, this);
        _txtMessage = findViewById(R.id.txtMessage);
        _txtNickname = findViewById(R.id.txtNickname);
        _txtLike = findViewById(R.id.txtLike);
        _txtComment = findViewById(R.id.txtComment);

        _baseRight = findViewById(R.id.baseRight);
        _img01 = findViewById(R.id.img01);
        _baseLine = findViewById(R.id.baseLine);

        // The listener gets the tapped body view rather than this item, and the position is always
        // -1, so the row cannot be told from the position argument.
        findViewById(R.id.baseBody).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if( mOnClickViewListener != null ) {
                    mOnClickViewListener.onClick(view, -1);
                }
            }
        });
    }

    public void setData(JSONObject jsonObject) {
        final String url = CommonUtil.getStringUrl(jsonObject, "img01");

        _txtMessage.setText(CommonUtil.getString(jsonObject, "cont"));
        // The level follows " Lv.", so nickname "star" with level 3 gives "star Lv.3".
        _txtNickname.setText(CommonUtil.getString(jsonObject, "member_nick")+" Lv."+CommonUtil.getString(jsonObject, "member_lv"));
        // The counts are appended as text after the "좋아요 " (like) and "댓글 " (comment) labels.
        _txtLike.setText("좋아요 "+CommonUtil.getString(jsonObject, "like_cnt"));
        _txtComment.setText("댓글 "+CommonUtil.getString(jsonObject, "comment_cnt"));

        // Rounding and clipping are applied on every bind, before the URL is checked.
        _img01.setBackground(getContext().getDrawable(R.drawable._s_background_rounding));
        _img01.setClipToOutline(true);

        // An empty URL hides the image with GONE so it takes no room; no placeholder is shown.
        if (!FormatUtil.isNullorEmpty(url)) {
            Picasso.with(getContext()).load(url).fit().placeholder(R.drawable.img_noimg).into(_img01);
            _img01.setVisibility(View.VISIBLE);
        } else {
            _img01.setVisibility(View.GONE);
        }
    }

    public void setOnClickViewListener(InterfaceSet.OnClickViewListener onClickViewListener) {
        mOnClickViewListener = onClickViewListener;
    }

    /**
     * true shows the divider; false removes it with GONE so it takes no space.
     */
    public void setVisibleRowLine(boolean bVisible) {
        _baseLine.setVisibility( (bVisible == true) ? VISIBLE : GONE );
    }
 }
