/*
 * Binds one board post, given as JSON, onto a list row or a detail view: author name, date, up to
 * three images, HTML body, read and like counts, and a heart that toggles likes. setViewEvent
 * reads every value through CommonUtil, so missing keys become empty values. It stores the heart
 * and like views in instance fields and installs two like listeners that call the server, then
 * write the new like state back into the same JSON object. Because the listeners read those fields
 * when tapped, one instance should back one bound view at a time.
 */
package com.solvira.mytrot_chanwon.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.star.AtvStarInfo;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.view.GListView;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONObject;

import retrofit2.Call;

public class BoardViewUtil {
    /**
     * These fields are replaced on every setViewEvent call. The like listeners read _context,
     * _imgHeart, _txtLike and _artist_board_id when tapped, not when bound, so binding another
     * view with the same instance repoints them.
     */
    public Context _context = null;
    public ImageView _imgHeart = null;
    public TextView _txtLike = null;
    public View _baseNoticeHeart = null;
    public String _artist_board_id = "";


    /**
     * Fills convertView in place and returns it. With isDetail true the detail block stays and no
     * row click is set. A non-empty artist_board_id sends likes to the artist-board endpoint. The
     * listeners keep json and change it in place after a like.
     */
    public View setViewEvent(Context activity, final JSONObject json, View convertView, final GListView.GListAdapter adapter, boolean isDetail, String artist_board_id) {
        _context = activity;
        _artist_board_id = artist_board_id;
        JSONObject member = CommonUtil.getJSONObject(json , "member_info");

        ImageView img01 = convertView.findViewById(R.id.img01);
        ImageView img02 = convertView.findViewById(R.id.img02);
        ImageView img03 = convertView.findViewById(R.id.img03);
        _imgHeart = convertView.findViewById(R.id.imgHeart);
        _txtLike = convertView.findViewById(R.id.txtLike);
        TextView txtMember = convertView.findViewById(R.id.txtNick);
        TextView txtDate = convertView.findViewById(R.id.txtDate);
        TextView txtRead = convertView.findViewById(R.id.txtRead);
        TextView txtContent = convertView.findViewById(R.id.txtContent);
        View baseDetail = convertView.findViewById(R.id.baseDetail);

        int category = CommonUtil.getInteger(json, "category" );
        String img01_str = CommonUtil.getStringUrl(json, "img01");
        String img02_str = CommonUtil.getStringUrl(json, "img02");
        String img03_str = CommonUtil.getStringUrl(json, "img03");

        String content = CommonUtil.getString(json , "cont" );
        String regdttm = CommonUtil.getString(json , "reg_dttm" );
        // Cuts the server timestamp to its first 16 characters, so "yyyy-MM-dd HH:mm:ss" becomes
        // "yyyy-MM-dd HH:mm". A shorter non-empty value would make substring throw.
        if (!FormatUtil.isNullorEmpty(regdttm))
            regdttm = regdttm.substring(0, 16);

        int is_ilike = CommonUtil.getInteger(json, "is_ilike" );

        String member_nick = "", member_no = "", member_pic1 = "", member_pic2 = "", member_pic3 = "", member_pic4 = "";
        if (member != null) {
            // When getAdFullScreen returns "Y" the level is appended, e.g. the nickname followed
            // by " Lv.3"; otherwise only the nickname is shown.
            member_nick = SPUtil.getInstance().getAdFullScreen(_context).equals("Y") ? CommonUtil.getString(member, "nick") + " Lv." + CommonUtil.getString(member, "lv") : CommonUtil.getString(member, "nick");
            member_no = CommonUtil.getString(member, "member_no");
            member_pic1 = CommonUtil.getStringUrl(member, "pic1");
            member_pic2 = CommonUtil.getStringUrl(member, "pic2");
            member_pic3 = CommonUtil.getStringUrl(member, "pic3");
            member_pic4 = CommonUtil.getStringUrl(member, "pic4");

        } else {
            member_nick = SPUtil.getInstance().getAdFullScreen(_context).equals("Y") ? CommonUtil.getString(json, "member_nick") + " Lv." + CommonUtil.getString(json, "lv") : CommonUtil.getString(json, "member_nick");
            member_no = CommonUtil.getString(json, "member_no");
            member_pic1 = CommonUtil.getStringUrl(json, "member_pic1");
            member_pic2 = CommonUtil.getStringUrl(json, "member_pic2");
            member_pic3 = CommonUtil.getStringUrl(json, "member_pic3");
            member_pic4 = CommonUtil.getStringUrl(json, "member_pic4");
        }

        // Any positive is_ilike shows the filled heart; zero or a missing key shows the empty one.
        _imgHeart.setImageResource((is_ilike > 0) ? R.drawable.bt_heart_on : R.drawable.bt_heart_off);
        txtMember.setText(member_nick);
        txtDate.setText(regdttm);


        // The rounded background together with clipToOutline clips img01's picture to that rounded
        // shape.
        img01.setBackground(activity.getDrawable(R.drawable._s_background_rounding));
        img01.setClipToOutline(true);

        // Each image slot loads through Picasso and shows a placeholder while loading. A slot
        // whose URL is empty is set to GONE, so the layout collapses instead of leaving a blank
        // box.
        if (!FormatUtil.isNullorEmpty(img01_str)) {
            RequestCreator picasso = Picasso.with(activity).load(img01_str);
            picasso.placeholder(R.drawable.img_noimg);
            picasso.into(img01, null);
            img01.setVisibility(View.VISIBLE);
        } else {
            img01.setVisibility(View.GONE);
        }

        if (!FormatUtil.isNullorEmpty(img02_str)) {
            RequestCreator picasso = Picasso.with(activity).load(img02_str);
            picasso.placeholder(R.drawable.img_noimg);
            picasso.into(img02, null);
            img02.setVisibility(View.VISIBLE);
        } else {
            img02.setVisibility(View.GONE);
        }

        if (!FormatUtil.isNullorEmpty(img03_str)) {
            RequestCreator picasso = Picasso.with(activity).load(img03_str);
            picasso.placeholder(R.drawable.img_noimg);
            picasso.into(img03, null);
            img03.setVisibility(View.VISIBLE);
        } else {
            img03.setVisibility(View.GONE);
        }

        // replaceTag turns newlines into <br> and strips <p> tags before Html.fromHtml renders the
        // body. The movement method is what makes links inside the text respond to taps.
        content = FormatUtil.replaceTag(content);
        txtContent.setLinksClickable(true);
        txtContent.setMovementMethod(LinkMovementMethod.getInstance());
        txtContent.setText(Html.fromHtml(content));
        _txtLike.setText(String.format("%d명 좋아요", CommonUtil.getInteger(json, "like_cnt", 0)));

        // Categories 1 and 3 show only the read count; every other category also shows the
        // download count. toPriceFormat groups digits, so "12345" shows as 12,345.
        if (category == 1 || category == 3) {
            txtRead.setText(String.format("조회 %s", FormatUtil.toPriceFormat(CommonUtil.getString(json, "read_cnt", "0"))));
        } else {
            txtRead.setText(String.format("저장 %s | 조회 %s",
                    FormatUtil.toPriceFormat(CommonUtil.getString(json, "download_cnt", "0"))
                    , FormatUtil.toPriceFormat(CommonUtil.getString(json, "read_cnt", "0"))));
        }

        // In list mode the detail block is hidden, and tapping the row opens AtvStarInfo with the
        // whole post JSON passed as a string extra.
        if (!isDetail) {
            baseDetail.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(_context, AtvStarInfo.class);
                    intent.putExtra("EXTRAS_JSON_STRING", json.toString());
                    _context.startActivity(intent);
                }
            });
        }

        // _txtLike and _imgHeart get listeners with identical logic, so a change to one must be
        // copied to the other.
        _txtLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no and category are read from json again at tap time, so they reflect any
                // earlier write-back.
                int no = CommonUtil.getInteger(json, "no");
                int category = CommonUtil.getInteger(json, "category");

                String writer_member_no = CommonUtil.getString(member.has("member_no") ? member : json, "member_no");
                String my_member_no = SPUtil.getInstance().getUserNoEnc(_context);
                // In categories 2 and 3 a writer cannot like their own post. Ownership is the
                // writer's member_no (member_info's when it has one) compared with getUserNoEnc.
                if ((category == 2 || category == 3) && writer_member_no.equals(my_member_no)) {
                    new Alert().showAlert(_context, "본인 작성한 글은 좋아요 할 수 없습니다.");
                    return;
                }

                // The endpoint is board_inc_like by default, boardPromo_inc_like for category 3,
                // and boardStar_inc_like whenever _artist_board_id is non-empty. The last
                // assignment wins, so an artist board id overrides category 3.
                APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
                Call<JsonObject> call_inc_like = apiInterface.board_inc_like(SPUtil.getInstance().getUserNoEnc(_context), no);
                if (category == 3) {
                    call_inc_like = apiInterface.boardPromo_inc_like(SPUtil.getInstance().getUserNoEnc(_context), no);
                }

                if (!FormatUtil.isNullorEmpty(_artist_board_id)) {
                    call_inc_like = apiInterface.boardStar_inc_like(SPUtil.getInstance().getUserNoEnc(_context), no, _artist_board_id);
                }
                // The loading dialog is dismissed first in both onResponse and onFailure, so it
                // does not outlive the request.
                final Dialog dialog = CommonUtil.show(_context, null);
                call_inc_like.enqueue(new CustomJsonHttpResponseHandler(_context, call_inc_like.toString()) {
                    @Override
                    public void onResponse(int gubun, String message, JSONObject data) {
                        try {
                            CommonUtil.dismiss(dialog);
                            // gubun 0 means success. Any other value shows the server's message
                            // and leaves the heart and count unchanged.
                            if (gubun == 0) {
                                String info = CommonUtil.getString(data, "data");
                                int is_ilike = CommonUtil.getInteger(json, "is_ilike");

                                int like_cnt = CommonUtil.getInteger(json, "like_cnt" );

                                // The server answers "inc" for an added like, and any other answer
                                // counts as a removal. With like_cnt 5, "inc" gives is_ilike 1 and
                                // a count of 6; otherwise it gives 0 and 4.
                                is_ilike = (info.equals("inc")) ? 1 : 0;
                                like_cnt = (info.equals("inc")) ? like_cnt + 1 : like_cnt - 1;
                                // Writing back into json keeps the row's data in step, so a rebind
                                // after notifyDataSetChanged shows the new state. my_like_cnt
                                // mirrors is_ilike.
                                CommonUtil.puts(json, "is_ilike", is_ilike);
                                CommonUtil.puts(json, "my_like_cnt", is_ilike);
                                CommonUtil.puts(json, "like_cnt", like_cnt);
                                _imgHeart.setImageResource((is_ilike > 0) ? R.drawable.bt_heart_on : R.drawable.bt_heart_off);
                                _txtLike.setText(String.format("%d명 좋아요", like_cnt));

                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }

                            } else
                                new Alert().showAlert(_context, message);

                        } catch (Exception e) {
                            // Exceptions here are only printed, and the dialog has already been
                            // dismissed by then.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A network failure only closes the dialog; the like state and count stay
                        // as they were.
                        CommonUtil.dismiss(dialog);
                    }
                });
            }
        });

        // Same flow as the like-count listener above: the self-like check, the endpoint choice,
        // then the write-back into json.
        _imgHeart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int no = CommonUtil.getInteger(json,"no");
                int category = CommonUtil.getInteger(json, "category" );

                String writer_member_no = CommonUtil.getString(member.has("member_no") ? member : json, "member_no");
                String my_member_no = SPUtil.getInstance().getUserNoEnc(_context);
                if ((category == 2 || category == 3) && writer_member_no.equals(my_member_no)) {
                    new Alert().showAlert(_context, "본인 작성한 글은 좋아요 할 수 없습니다.");
                    return;
                }

                APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
                Call<JsonObject> call_inc_like = apiInterface.board_inc_like(SPUtil.getInstance().getUserNoEnc(_context), no);
                if (category == 3) {
                    call_inc_like = apiInterface.boardPromo_inc_like(SPUtil.getInstance().getUserNoEnc(_context), no);
                }

                if (!FormatUtil.isNullorEmpty(_artist_board_id)) {
                    call_inc_like = apiInterface.boardStar_inc_like(SPUtil.getInstance().getUserNoEnc(_context), no, _artist_board_id);
                }
                final Dialog dialog = CommonUtil.show(_context, null);
                call_inc_like.enqueue(new CustomJsonHttpResponseHandler(_context, call_inc_like.toString()) {
                    @Override
                    public void onResponse(int gubun, String message, JSONObject data) {
                        try {
                            CommonUtil.dismiss(dialog);
                            if (gubun == 0) {
                                String info = CommonUtil.getString(data, "data");
                                int is_ilike = CommonUtil.getInteger(json, "is_ilike");

                                int like_cnt = CommonUtil.getInteger(json, "like_cnt" );

                                is_ilike = (info.equals("inc")) ? 1 : 0;
                                like_cnt = (info.equals("inc")) ? like_cnt + 1 : like_cnt - 1;
                                CommonUtil.puts(json, "is_ilike", is_ilike);
                                CommonUtil.puts(json, "my_like_cnt", is_ilike);
                                CommonUtil.puts(json, "like_cnt", like_cnt);
                                _imgHeart.setImageResource((is_ilike > 0) ? R.drawable.bt_heart_on : R.drawable.bt_heart_off);
                                _txtLike.setText(String.format("%d명 좋아요", like_cnt));

                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }

                            } else
                                new Alert().showAlert(_context, message);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        CommonUtil.dismiss(dialog);
                    }
                });
            }
        });

        return convertView;
    }
}
