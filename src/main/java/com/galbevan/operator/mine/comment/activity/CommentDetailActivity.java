/*
 * Shows the review details for one order. It requests them by order id, then turns a fixed set of
 * layout sections on and off according to a numeric comment state and the order source. It fills
 * in room, tenant and landlord data and builds one inflated view per tenant comment or follow-up.
 * The detail request's callbacks pass their outcome through Handler messages, which switch the
 * status container between loading, content, error and empty. Ids taken from the loaded detail are
 * kept in fields and reused by the reply submission, the per-comment reply screen and later
 * reloads. A submitted reply, a successful reply in the child screen and the retry button all call
 * the detail load again, which rebuilds the page from fresh data.
 */
package com.galbevan.operator.mine.comment.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.varyview.StatusView;
import com.galbevan.operator.R;
import com.galbevan.operator.mine.comment.adapter.TenantCommentPhotoAdapter;
import com.galbevan.operator.mine.comment.bean.request.CommentDetailReq;
import com.galbevan.operator.mine.comment.bean.request.DeleteReplyReq;
import com.galbevan.operator.mine.comment.bean.request.ReplyCommentReq;
import com.galbevan.operator.mine.comment.bean.response.CommentDetailBean;
import com.galbevan.operator.mine.comment.bean.response.CommentInfo;
import com.galbevan.operator.mine.comment.bean.response.CommentOrderInfo;
import com.galbevan.operator.mine.comment.bean.response.LandlordCommentItem;
import com.galbevan.operator.mine.comment.bean.response.LandlordInfo;
import com.galbevan.operator.mine.comment.bean.response.Rating;
import com.galbevan.operator.mine.comment.bean.response.RepliesItem;
import com.galbevan.operator.mine.comment.bean.response.ReplyCommentResp;
import com.galbevan.operator.mine.comment.bean.response.TenantInfo;
import com.velvovan.common.image.ImageLoader2;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.LogUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.CircleImageView;
import com.velvovan.common.view.RatingBar;
import com.velvovan.common.view.dialog.VelvoVanDialog;
import com.velvovan.common.web.WebViewActivity;
import com.velvovan.core.http.ApiException;

import java.util.List;

/**
 * 评价明细
 */
public class CommentDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView orderSourceIcon;
    private TextView orderSourceText;
    private TextView examineRuleText;
    private RelativeLayout roomInfoLayout;
    private ImageView roomImage;
    private TextView roomTitleText;
    private TextView timeText;
    private TextView priceText;
    private TextView orderStateText;

    private LinearLayout evaluateToTenantLayout;
    private LinearLayout landlordLayout;
    private CircleImageView landlordAvatar;
    private TextView landlordNameText;
    private RatingBar landlordRatingBar;
    private LinearLayout landlordNoCommentLayout;
    private TextView landlordNoCommentText;
    private RelativeLayout haveEvaluateLayout;
    private TextView landlordCommentText;
    private TextView landlordCommentTime;
    private LinearLayout noEvaluateLayout;
    private EditText replyEditText;
    private Button submitButton;

    private LinearLayout tenantToRoomLayout;

    private LinearLayout tenantLayout;
    private CircleImageView tenantAvatar;
    private TextView tenantNameText;

    private RatingBar ratingBar;

    private LinearLayout tenantNoCommentLayout;
    private TextView tenantNoCommentText;
    private LinearLayout noTenantToRoomLayout;
    private LinearLayout haveTenantToRoomLayout;
    private LinearLayout ratingScoreLayout;
    private LinearLayout orderPriceLayout;
    private LinearLayout orderStateLayout;

    /**
     * Built in initVaryView and null until then, so no detail load may start before that method
     * has run.
     */
    private StatusView varyViewHelper;//切换页面
    private LinearLayout contentLayout2;
    private RatingBar landlordCommentRatingBar;//打分
    private LinearLayout landlordCommentScoreLayout;

    /**
     * 单个评论项
     */
    private LinearLayout tenantToRoomLine;
    private TextView tenantToRoomDescPart1;
    private TextView tenantToRoomDescPart2;
    /**
     * 评论项底部提示信息
     */
    private TextView tenantToRoomTip;

    /**
     * 评分结果
     */
    private TextView ratingScoreText;
    /**
     * 环境评分
     */
    private TextView environmentScoreText;
    /**
     * 服务评分
     */
    private TextView serviceScoreText;
    /**
     * 卫生评分
     */
    private TextView sanitationScoreText;
    /**
     * 设施评分
     */
    private TextView performanceScoreText;
    /**
     * 交通评分
     */
    private TextView trafficScoreText;
    /**
     * 评论容器
     */
    private LinearLayout commentLine;

    private LayoutInflater layoutInflater;

    /**
     * Starts as the intent extra, or 0 when the extra is missing. Each successful load replaces it
     * with the order id from the server's order info, and every reload and reply submission uses
     * this field.
     */
    private long orderId;
    /**
     * Set only when the loaded detail carries order info; otherwise it keeps its last value (0 at
     * first) and is sent that way in replies.
     */
    private long lodgeunitId;
    private long houseId;
    /**
     * Set only from tenant info; sent with both the inline reply and the reply screen's extras.
     */
    private long tenantId;
    /**
     * Link for the rule page, stored by showCommentDetail; until the first successful load it is
     * null and tapping the rule text does nothing.
     */
    private String commentRule;
    /**
     * Last star count chosen on the landlord rating bar; stays 0 if the user never touches the
     * bar, and 0 is then submitted as the score.
     */
    private int selectedScore = 0;
    /**
     * Read from the comment info before any item is built, and used by addCommentItem to decide
     * whether the reply button row and the delete icon appear. If a reload brings no comment info,
     * it keeps its previous value.
     */
    boolean commentHandled = false;

    /**
     * A Handler made with no looper argument binds to the thread that creates the activity, so
     * these cases run on the main thread. Message 0 carries the detail bean, 1 means the request
     * failed, 2 means it returned nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                /**
                 * 获取评论明细数据成功
                 */
                case 0:
                    // The content state clears the title, while the error and empty states below
                    // put the navigation title back so the page is still labelled.
                    setTitle((String) null);
                    CommentDetailActivity.this.varyViewHelper.showContent();
                    CommentDetailBean commentDetailBean = (CommentDetailBean) message.obj;
                    // A null bean still switches to the content view, which then keeps whatever
                    // the views held before.
                    if (commentDetailBean != null) {
                        showCommentDetail(commentDetailBean);
                    }
                    break;
                /**
                 * 获取评论明细数据失败
                 */
                case 1:
                    setTitle(getString(R.string.CommentDetailActivity_navigation_title));
                    CommentDetailActivity.this.varyViewHelper.showError();
                    break;
                case 2:
                    setTitle(getString(R.string.CommentDetailActivity_navigation_title));
                    CommentDetailActivity.this.varyViewHelper.showEmpty();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleContentView(R.layout.activity_comment_detail, true);

        // Used by addCommentItem to inflate one view per comment entry.
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (getIntent() != null) {
            orderId = getIntent().getLongExtra("orderId", 0);
        }

        // Order matters here: the load's callbacks use varyViewHelper, and showCommentDetail
        // writes into views that initVaryView looks up.
        initVaryView();

        loadCommentDetail(orderId);
    }

    private void initVaryView() {

        // The container whose content StatusView swaps for the loading, empty and error layouts.
        contentLayout2 = (LinearLayout) findViewById(R.id.ll_content);

        orderSourceIcon = (ImageView) findViewById(R.id.iv_order_source_icon);
        orderSourceText = (TextView) findViewById(R.id.tv_order_source);
        examineRuleText = (TextView) findViewById(R.id.tv_examine_rule);
        examineRuleText.setOnClickListener(this);

        roomInfoLayout = (RelativeLayout) findViewById(R.id.layout_room_info);
        roomImage = (ImageView) findViewById(R.id.room_image);
        roomTitleText = (TextView) findViewById(R.id.tv_room_title);
        timeText = (TextView) findViewById(R.id.tv_time);
        priceText = (TextView) findViewById(R.id.tv_price);
        orderStateText = (TextView) findViewById(R.id.tv_order_state);
        orderPriceLayout = (LinearLayout) findViewById(R.id.ll_order_price);
        orderStateLayout = (LinearLayout) findViewById(R.id.ll_order_state);
        roomInfoLayout.setOnClickListener(this);

        evaluateToTenantLayout = (LinearLayout) findViewById(R.id.ll_evaluate_i_to_tenant);
        landlordLayout = (LinearLayout) findViewById(R.id.layout_landlord);
        landlordAvatar = (CircleImageView) findViewById(R.id.iv_landlord_touxiang);
        landlordNameText = (TextView) findViewById(R.id.tv_landlord_name);
        landlordRatingBar = (RatingBar) findViewById(R.id.rb_landlord_rating_score);
        landlordNoCommentLayout = (LinearLayout) findViewById(R.id.layout_evaluate_landlord_no_comment);
        landlordNoCommentText = (TextView) findViewById(R.id.tv_evaluate_landlord_no_comment);
        haveEvaluateLayout = (RelativeLayout) findViewById(R.id.rl_have_evaluate_line);
        landlordCommentText = (TextView) findViewById(R.id.evaluate_i_to_tenant_desc);
        landlordCommentTime = (TextView) findViewById(R.id.tv_landlord_comment_time);
        noEvaluateLayout = (LinearLayout) findViewById(R.id.ll_no_evaluate_line);
        replyEditText = (EditText) findViewById(R.id.evaluate_back_content);
        submitButton = (Button) findViewById(R.id.butnCommitSuggusion);
        landlordCommentScoreLayout = (LinearLayout) findViewById(R.id.ll_landlord_comment_score);
        landlordCommentRatingBar = (RatingBar) findViewById(R.id.rb_landlord_comment_rating_score);
        submitButton.setOnClickListener(this);

        tenantToRoomLayout = (LinearLayout) findViewById(R.id.ll_evaluate_tenant_to_room);
        tenantLayout = (LinearLayout) findViewById(R.id.layout_tenant);
        tenantAvatar = (CircleImageView) findViewById(R.id.iv_tenant_touxiang);
        tenantNameText = (TextView) findViewById(R.id.tv_name);
        tenantNoCommentLayout = (LinearLayout) findViewById(R.id.layout_evaluate_tenant_no_comment);
        tenantNoCommentText = (TextView) findViewById(R.id.tv_evaluate_tenant_no_comment);
        noTenantToRoomLayout = (LinearLayout) findViewById(R.id.ll_no_evaluate_tenant_to_room);
        tenantToRoomLine = (LinearLayout) findViewById(R.id.ll_evaluate_tenant_to_room_line);
        tenantToRoomDescPart1 = (TextView) findViewById(R.id.evaluate_tenant_to_room_desc_part_1);
        tenantToRoomDescPart2 = (TextView) findViewById(R.id.evaluate_tenant_to_room_desc_part_2);
        tenantToRoomTip = (TextView) findViewById(R.id.evaluate_tenant_to_room_tip);
        haveTenantToRoomLayout = (LinearLayout) findViewById(R.id.ll_have_evaluate_tenant_to_room);
        ratingScoreLayout = (LinearLayout) findViewById(R.id.layout_rating_score);
        ratingScoreText = (TextView) findViewById(R.id.tv_rating_score);
        ratingBar = (RatingBar) findViewById(R.id.rb_rating_score);
        environmentScoreText = (TextView) findViewById(R.id.tv_environment_score);
        serviceScoreText = (TextView) findViewById(R.id.tv_service_score);
        sanitationScoreText = (TextView) findViewById(R.id.tv_sanitation_score);
        performanceScoreText = (TextView) findViewById(R.id.tv_performance_score);
        trafficScoreText = (TextView) findViewById(R.id.tv_traffic_score);
        commentLine = (LinearLayout) findViewById(R.id.ll_comment_line);

        // Retry reloads with the orderId field, which after a first success holds the server's
        // order id rather than the intent extra.
        varyViewHelper = new StatusView.StatusViewBuilder().setContainer(contentLayout2).setLoadingView(LinearLayout.inflate(this, R.layout.default_loading_view, null)).setEmptyView(LinearLayout.inflate(this, R.layout.default_empty_view, null)).setErrorView(LinearLayout.inflate(this, R.layout.default_error_view, null)).setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentDetailActivity.this.loadCommentDetail(orderId);
            }
        }).build();

        replyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the field's own text rather than the callback arguments, so the check sees
                // the full current content.
                Editable editable = replyEditText.getText();
                int len = editable.length();
                // Example: pasting until the text holds 2005 characters with the cursor at 2005
                // cuts it to the first 2000 and moves the cursor to 2000. The setText call
                // re-enters this watcher, but the new length 2000 does not exceed 2000, so it
                // stops after one pass. Length counts UTF-16 chars.
                if (len > 2000) {
                    ToastUtils.showToast(CommentDetailActivity.this, "请将评价内容限制在2000字内");
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 2000);
                    replyEditText.setText(newStr);
                    editable = replyEditText.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The bar is shown only for some sources and states, but its last value is always what
        // submitReply sends.
        landlordCommentRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(int ratingCount) {
                selectedScore = ratingCount;
            }
        });
    }

    /**
     * Fills the shared header from the bean, then picks visibilities by commentState, first for
     * the landlord's part and then for the tenant's part. Each branch sets only some views, so any
     * visibility a branch does not touch keeps its value from the layout file or from the previous
     * load.
     */
    private void showCommentDetail(CommentDetailBean commentDetailBean) {
        int commentState = commentDetailBean.getCommentState();
        String commentStateName = commentDetailBean.getCommentStateName();
        int sourceId = commentDetailBean.getSourceId();
        String sourceContent = commentDetailBean.getSourceContent();
        // Stored for the rule link in onClick.
        commentRule = commentDetailBean.getCommentRule();
        if (!TextUtils.isEmpty(sourceContent)) {
            orderSourceText.setText(sourceContent);
        } else {
            orderSourceText.setText("");
        }
        CommentOrderInfo commentOrderInfo = commentDetailBean.getOrderInfo();
        if (commentOrderInfo != null) {
            lodgeunitId = commentOrderInfo.getLodgeunitId();
            houseId = commentOrderInfo.getHouseId();
            // Overwrites the field so later reloads, replies and the reply screen all use the
            // server's order id.
            orderId = commentOrderInfo.getOrderId();
            String roomImagePath = commentOrderInfo.getRoomImg();
            String roomTitle = commentOrderInfo.getRoomTitle();
            String checkInDate = commentOrderInfo.getCheckInDate();
            String checkOutDate = commentOrderInfo.getCheckOutDate();
            String orderStateContent = commentOrderInfo.getOrderStateContent();
            ImageLoader2.loadImage(this, roomImagePath, roomImage);
            if (!TextUtils.isEmpty(roomTitle)) {
                roomTitleText.setText(roomTitle);
            } else {
                roomTitleText.setText("");
            }
            if (!TextUtils.isEmpty(checkInDate) && !TextUtils.isEmpty(checkOutDate)) {
                // Both dates are needed; if either is empty the whole time field is cleared rather
                // than showing half a range.
                timeText.setText(checkInDate + "-" + checkOutDate);
            } else {
                timeText.setText("");
            }
            if (!TextUtils.isEmpty(orderStateContent)) {
                orderStateText.setText(orderStateContent);
            } else {
                orderStateText.setText("");
            }
        }
        TenantInfo tenantInfo = commentDetailBean.getTenantInfo();
        if (tenantInfo != null) {
            tenantId = tenantInfo.getTenantId();
            String avatarImagePath = tenantInfo.getIcon();
            String tenantName = tenantInfo.getNickName();
            ImageLoader2.loadImage(this, avatarImagePath, R.mipmap.icon_tenant_img, tenantAvatar);
            if (!TextUtils.isEmpty(tenantName)) {
                tenantNameText.setText(tenantName);
            } else {
                tenantNameText.setText("");
            }
        }
        LandlordInfo landlordInfo = commentDetailBean.getLandlordInfo();
        if (landlordInfo != null) {
            String landlordAvatarImagePath = landlordInfo.getIcon();
            String landlordName = landlordInfo.getNickName();

            ImageLoader2.loadImage(this, landlordAvatarImagePath, R.mipmap.icon_landlord_img, landlordAvatar);
            if (!TextUtils.isEmpty(landlordName)) {
                landlordNameText.setText(landlordName);
            } else {
                landlordNameText.setText("");
            }
        }
        boolean daysLimited = commentDetailBean.isDaysLimited();
        boolean commentRefused = commentDetailBean.isCommentRefused();
        String tenantTip = commentDetailBean.getTenantTip();
        String landlordTip = commentDetailBean.getLandlordTip();

        LandlordCommentItem landlordCommentItem = commentDetailBean.getLandlordComment();

        CommentInfo commentInfo = commentDetailBean.getCommentInfo();
        // These locals stay 0 unless a branch below finds a non-null rating; they feed only the
        // score texts.
        float score = 0;
        float sanitation = 0;
        float location = 0;
        float security = 0;
        float descriptionNum = 0;
        float performance = 0;
        Rating rating = null;
        List<RepliesItem> commentInfoItemList = null;
        // Without comment info, the rating and item list stay null and the rating display and item
        // list are left as they were.
        if (commentInfo != null) {
            //租客对房间的评论，一条评论，多条追评
            rating = commentInfo.getRating();
            commentHandled = commentInfo.isCommentHandle();
            commentInfoItemList = commentInfo.getListCommentItem();
        }

        // State 10: both sides show their no-comment placeholder with its tip in the highlight
        // colour, and both the landlord's written comment and the reply input are hidden.
        if (commentState == 10) {
            evaluateToTenantLayout.setVisibility(View.VISIBLE);
            tenantToRoomLayout.setVisibility(View.VISIBLE);
            haveTenantToRoomLayout.setVisibility(View.GONE);
            noTenantToRoomLayout.setVisibility(View.VISIBLE);
            tenantToRoomLine.setVisibility(View.GONE);
            tenantNoCommentLayout.setVisibility(View.VISIBLE);
            landlordNoCommentLayout.setVisibility(View.VISIBLE);
            haveEvaluateLayout.setVisibility(View.GONE);
            noEvaluateLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(tenantTip)) {
                tenantNoCommentText.setText(tenantTip);
                tenantNoCommentText.setTextColor(getResources().getColor(R.color.color_E58129));
            } else {
                tenantNoCommentText.setText("");
            }
            if (!TextUtils.isEmpty(landlordTip)) {
                landlordNoCommentText.setText(landlordTip);
                landlordNoCommentText.setTextColor(getResources().getColor(R.color.color_E58129));
            } else {
                landlordNoCommentText.setText("");
            }

        } else {
            // Every other state starts with both sections visible. The first chain adjusts the
            // landlord's part, the second the tenant's part; a state listed in neither chain keeps
            // both sections visible with the rest untouched.
            evaluateToTenantLayout.setVisibility(View.VISIBLE);
            tenantToRoomLayout.setVisibility(View.VISIBLE);
            // States 1 and 2 hide the landlord's section entirely.
            if (commentState == 1 || commentState == 2) {
                evaluateToTenantLayout.setVisibility(View.GONE);

            } else if (commentState == 3 || commentState == 4) {
                landlordNoCommentLayout.setVisibility(View.GONE);
                haveEvaluateLayout.setVisibility(View.GONE);
                noEvaluateLayout.setVisibility(View.VISIBLE);
                if (sourceId == 2) {
                    landlordCommentScoreLayout.setVisibility(View.VISIBLE);
                    evaluateToTenantLayout.setVisibility(View.GONE);
                } else {
                    landlordCommentScoreLayout.setVisibility(View.GONE);
                }
            } else if (commentState == 5 || commentState == 6 || commentState == 8) {
                haveEvaluateLayout.setVisibility(View.VISIBLE);
                noEvaluateLayout.setVisibility(View.GONE);
                landlordNoCommentLayout.setVisibility(View.GONE);
                if (landlordCommentItem != null) {
                    String landlordCommentTimeText = landlordCommentItem.getCreateTime();
                    String landlordCommentContent = landlordCommentItem.getLandlordContent();
                    float landlordCommentScore = landlordCommentItem.getScore();
                    if (!TextUtils.isEmpty(landlordCommentContent)) {
                        landlordCommentText.setText(landlordCommentContent);
                        landlordCommentText.setTextColor(getResources().getColor(R.color.color_2A2A2A));
                    } else {
                        landlordCommentText.setText("");
                    }
                    if (!TextUtils.isEmpty(landlordCommentTimeText)) {
                        landlordCommentTime.setText(landlordCommentTimeText);
                    } else {
                        landlordCommentTime.setText("");
                    }

                    // Source 1 hides the star bar; any other source shows it set to the landlord's
                    // score and hides evaluateToTenantLayout.
                    if (sourceId == 1) {
                        landlordCommentRatingBar.setVisibility(View.GONE);
                    } else {
                        landlordCommentRatingBar.setVisibility(View.VISIBLE);
                        landlordCommentRatingBar.setStar(landlordCommentScore);
                        evaluateToTenantLayout.setVisibility(View.GONE);
                    }
                }
            } else if (commentState == 7 || commentState == 9) {
                haveEvaluateLayout.setVisibility(View.GONE);
                noEvaluateLayout.setVisibility(View.GONE);
                landlordNoCommentLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(landlordTip)) {
                    landlordNoCommentText.setText(landlordTip);
                    landlordNoCommentText.setTextColor(getResources().getColor(R.color.color_E58129));
                } else {
                    landlordNoCommentText.setText("");
                }
            }

            //租客的评价区域
            if (commentState == 1) {
                noTenantToRoomLayout.setVisibility(View.GONE);
                haveTenantToRoomLayout.setVisibility(View.VISIBLE);
                ratingScoreLayout.setVisibility(View.VISIBLE);

                if (rating != null) {
                    score = rating.getScore();
                    sanitation = rating.getSanitation();
                    location = rating.getLocation();
                    security = rating.getSecurity();
                    descriptionNum = rating.getDescriptionNum();
                    performance = rating.getPerformance();
                    // Floats join as text, so a score of 4.5 gives "总评分4.5分" and a whole 5 gives
                    // "总评分5.0分". The environment label takes the security value and the service
                    // label takes descriptionNum.
                    ratingScoreText.setText("总评分" + score + "分");
                    ratingBar.setStar(score);
                    environmentScoreText.setText(security + "分");
                    serviceScoreText.setText(descriptionNum + "分");
                    sanitationScoreText.setText(sanitation + "分");
                    performanceScoreText.setText(performance + "分");
                    trafficScoreText.setText(location + "分");
                }
                if (commentInfoItemList != null && commentInfoItemList.size() > 0) {
                    // Clearing first keeps a reload from stacking a second copy of the items under
                    // the first.
                    commentLine.removeAllViews();
                    for (int i = 0; i < commentInfoItemList.size(); i++) {
                        addCommentItem(i, commentInfoItemList.size(), commentInfoItemList.get(i));
                    }
                }
            } else if (commentState == 2 || commentState == 3 || commentState == 5) {
                noTenantToRoomLayout.setVisibility(View.VISIBLE);
                haveTenantToRoomLayout.setVisibility(View.GONE);
                ratingScoreLayout.setVisibility(View.GONE);
                tenantNoCommentLayout.setVisibility(View.VISIBLE);
                tenantToRoomLine.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(tenantTip)) {
                    tenantNoCommentText.setText(tenantTip);
                } else {
                    tenantNoCommentText.setText("");
                }
            } else if (commentState == 4) {
                // In state 4, source 1 depends on the two flags: daysLimited shows a short teaser,
                // otherwise commentRefused picks between the tip and the full rating.
                if (sourceId == 1) {
                    if (daysLimited) {
                        noTenantToRoomLayout.setVisibility(View.VISIBLE);
                        haveTenantToRoomLayout.setVisibility(View.GONE);
                        ratingScoreLayout.setVisibility(View.GONE);
                        tenantNoCommentLayout.setVisibility(View.GONE);
                        tenantToRoomLine.setVisibility(View.VISIBLE);
                        if (commentInfoItemList != null && commentInfoItemList.size() > 0) {
                            // Only the first entry, the original comment, feeds the teaser.
                            RepliesItem repliesItem = commentInfoItemList.get(0);
                            String commentContent = "";
                            if (repliesItem != null) {
                                commentContent = repliesItem.getContent();
                            }
                            //只显示评论的开头和结尾
                            if (!TextUtils.isEmpty(commentContent)) {
                                // Example: "ABCDEFG" (7 chars) shows "ABC" after the icon and "FG"
                                // as the second part. For 2 or 3 chars, part one is the whole text
                                // and part two its last two chars, so "ABC" gives "ABC" and "BC".
                                // A single "A" appears in both parts.
                                if (commentContent.length() > 3) {
                                    String contentPartOne = commentContent.substring(0, 3);
                                    String contentPartTwo = commentContent.substring(commentContent.length() - 2, commentContent.length());
                                    tenantToRoomDescPart1.setText(withExperienceIcon(contentPartOne));
                                    tenantToRoomDescPart2.setText(contentPartTwo);
                                } else {
                                    tenantToRoomDescPart1.setText(withExperienceIcon(commentContent));

                                    if (commentContent.length() >= 2) {
                                        String contentPartTwo = commentContent.substring(commentContent.length() - 2, commentContent.length());
                                        tenantToRoomDescPart2.setText(contentPartTwo);
                                    } else {
                                        tenantToRoomDescPart2.setText(commentContent);
                                    }
                                }
                            } else {
                                tenantToRoomDescPart1.setText("");
                                tenantToRoomDescPart2.setText("");
                            }

                        }
                        // The tip sits under the teaser line rather than in the no-comment
                        // placeholder.
                        if (!TextUtils.isEmpty(tenantTip)) {
                            tenantToRoomTip.setText(tenantTip);
                        } else {
                            tenantToRoomTip.setText("");
                        }
                    } else {
                        if (commentRefused) {
                            noTenantToRoomLayout.setVisibility(View.VISIBLE);
                            haveTenantToRoomLayout.setVisibility(View.GONE);
                            ratingScoreLayout.setVisibility(View.GONE);
                            tenantNoCommentLayout.setVisibility(View.VISIBLE);
                            tenantToRoomLine.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(tenantTip)) {
                                tenantNoCommentText.setText(tenantTip);
                            } else {
                                tenantNoCommentText.setText("");
                            }
                        } else {
                            noTenantToRoomLayout.setVisibility(View.GONE);
                            haveTenantToRoomLayout.setVisibility(View.VISIBLE);
                            ratingScoreLayout.setVisibility(View.VISIBLE);
                            if (rating != null) {
                                score = rating.getScore();
                                sanitation = rating.getSanitation();
                                location = rating.getLocation();
                                security = rating.getSecurity();
                                descriptionNum = rating.getDescriptionNum();
                                performance = rating.getPerformance();
                                ratingScoreText.setText("总评分" + score + "分");
                                ratingBar.setStar(score);
                                environmentScoreText.setText(security + "分");
                                serviceScoreText.setText(descriptionNum + "分");
                                sanitationScoreText.setText(sanitation + "分");
                                performanceScoreText.setText(performance + "分");
                                trafficScoreText.setText(location + "分");
                            }
                            if (commentInfoItemList != null && commentInfoItemList.size() > 0) {
                                commentLine.removeAllViews();
                                for (int i = 0; i < commentInfoItemList.size(); i++) {
                                    addCommentItem(i, commentInfoItemList.size(), commentInfoItemList.get(i));
                                }
                            }
                        }
                    }
                } else {
                    // For sources other than 1, state 4 always shows the full rating, whatever
                    // daysLimited or commentRefused hold.
                    noTenantToRoomLayout.setVisibility(View.GONE);
                    haveTenantToRoomLayout.setVisibility(View.VISIBLE);
                    ratingScoreLayout.setVisibility(View.VISIBLE);
                    if (rating != null) {
                        score = rating.getScore();
                        sanitation = rating.getSanitation();
                        location = rating.getLocation();
                        security = rating.getSecurity();
                        descriptionNum = rating.getDescriptionNum();
                        performance = rating.getPerformance();
                        ratingScoreText.setText("总评分" + score + "分");
                        ratingBar.setStar(score);
                        environmentScoreText.setText(security + "分");
                        serviceScoreText.setText(descriptionNum + "分");
                        sanitationScoreText.setText(sanitation + "分");
                        performanceScoreText.setText(performance + "分");
                        trafficScoreText.setText(location + "分");
                    }
                    if (commentInfoItemList != null && commentInfoItemList.size() > 0) {
                        commentLine.removeAllViews();
                        for (int i = 0; i < commentInfoItemList.size(); i++) {
                            addCommentItem(i, commentInfoItemList.size(), commentInfoItemList.get(i));
                        }
                    }
                }
            } else if (commentState == 6 || commentState == 7) {
                if (commentRefused) {
                    noTenantToRoomLayout.setVisibility(View.VISIBLE);
                    haveTenantToRoomLayout.setVisibility(View.GONE);
                    ratingScoreLayout.setVisibility(View.GONE);
                    tenantNoCommentLayout.setVisibility(View.VISIBLE);
                    tenantToRoomLine.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(tenantTip)) {
                        tenantNoCommentText.setText(tenantTip);
                    } else {
                        tenantNoCommentText.setText("");
                    }
                } else {
                    noTenantToRoomLayout.setVisibility(View.GONE);
                    haveTenantToRoomLayout.setVisibility(View.VISIBLE);
                    ratingScoreLayout.setVisibility(View.VISIBLE);
                    if (rating != null) {
                        score = rating.getScore();
                        sanitation = rating.getSanitation();
                        location = rating.getLocation();
                        security = rating.getSecurity();
                        descriptionNum = rating.getDescriptionNum();
                        performance = rating.getPerformance();
                        ratingScoreText.setText("总评分" + score + "分");
                        ratingBar.setStar(score);
                        environmentScoreText.setText(security + "分");
                        serviceScoreText.setText(descriptionNum + "分");
                        sanitationScoreText.setText(sanitation + "分");
                        performanceScoreText.setText(performance + "分");
                        trafficScoreText.setText(location + "分");
                    }
                    if (commentInfoItemList != null && commentInfoItemList.size() > 0) {
                        commentLine.removeAllViews();
                        for (int i = 0; i < commentInfoItemList.size(); i++) {
                            addCommentItem(i, commentInfoItemList.size(), commentInfoItemList.get(i));
                        }
                    }
                }
            } else if (commentState == 8 || commentState == 9) {
                noTenantToRoomLayout.setVisibility(View.VISIBLE);
                haveTenantToRoomLayout.setVisibility(View.GONE);
                ratingScoreLayout.setVisibility(View.GONE);
                tenantNoCommentLayout.setVisibility(View.VISIBLE);
                tenantToRoomLine.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(tenantTip)) {
                    tenantNoCommentText.setText(tenantTip);
                    tenantNoCommentText.setTextColor(getResources().getColor(R.color.color_E58129));
                } else {
                    tenantNoCommentText.setText("");
                }
            }
        }
    }

    /**
     * Builds one view for a comment entry and appends it to commentLine, so items appear in list
     * order and the caller must clear the container first. Index 0 is labelled as the comment,
     * later indexes as follow-ups.
     */
    private void addCommentItem(final int index, int total, final RepliesItem repliesItem) {
        View view = layoutInflater.inflate(R.layout.activity_comment_detail_item, null);
        final CommentItemHolder holder = new CommentItemHolder(view);
        if (index == 0) {
            holder.userCommentTypeText.setText("评价");
        } else {
            holder.userCommentTypeText.setText("追评");
        }

        // A null entry is still appended, showing only the label and the layout's defaults, with
        // no button listeners.
        if (repliesItem != null) {
            final long commentId = repliesItem.getCommentId();
            String content = repliesItem.getContent();
            final long repliesId = repliesItem.getRepliesId();
            String repliesContent = repliesItem.getRepliesContent();
            String stateDesc = repliesItem.getStateDesc();
            String createTime = repliesItem.getCreateTime();
            String repliesCreateTime = repliesItem.getRepliesCreateTime();
            List<String> photos = repliesItem.getPhotos();

            if (!TextUtils.isEmpty(createTime)) {
                holder.lodgerCommentTime.setText(createTime);
            } else {
                holder.lodgerCommentTime.setText("");
            }
            if (!TextUtils.isEmpty(repliesCreateTime)) {
                holder.landlordReplyTime.setText(repliesCreateTime);
            } else {
                holder.landlordReplyTime.setText("");
            }

            if (!TextUtils.isEmpty(content)) {
                holder.lodgerCommentText.setText(withExperienceIcon(content));
            } else {
                // An empty comment shows a placeholder sentence instead, since withExperienceIcon
                // returns null for empty input.
                holder.lodgerCommentText.setText(withExperienceIcon("该用户暂无评价内容"));
            }

            if (photos != null && photos.size() > 0) {
                holder.photoLayout.setVisibility(View.VISIBLE);
                new LinearLayoutManager(this).setOrientation(LinearLayoutManager.HORIZONTAL);
                // Each item with photos gets its own three-column grid and adapter.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
                holder.photoRecyclerView.setLayoutManager(gridLayoutManager);
                TenantCommentPhotoAdapter tenantCommentPhotoAdapter = new TenantCommentPhotoAdapter(this, photos);
                holder.photoRecyclerView.setAdapter(tenantCommentPhotoAdapter);
            } else {
                holder.photoLayout.setVisibility(View.GONE);
            }

            // With no landlord reply yet, the reply button row appears only when commentHandled is
            // true.
            if (TextUtils.isEmpty(repliesContent)) {
                holder.replyLayout.setVisibility(View.GONE);
                if (commentHandled) {
                    holder.buttonLine.setVisibility(View.VISIBLE);
                } else {
                    holder.buttonLine.setVisibility(View.GONE);
                }
            } else {
                // With a reply present, the reply button row is hidden and the delete icon again
                // depends on commentHandled.
                holder.replyLayout.setVisibility(View.VISIBLE);
                holder.buttonLine.setVisibility(View.GONE);
                holder.landlordReplyText.setText(withExperienceIcon(repliesContent));
                if (!TextUtils.isEmpty(stateDesc)) {
                    holder.commentStateText.setText(stateDesc);
                } else {
                    holder.commentStateText.setText("");
                }
                if (commentHandled) {
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteIcon.setVisibility(View.GONE);
                }
            }

            // Opens the reply screen with type 1 for the original comment and 3 for a follow-up,
            // using this entry's commentId as the parent and the ids stored by showCommentDetail.
            // Request code 1111 is the one onActivityResult reloads on.
            holder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CommentDetailActivity.this, ReplyCommentActivity.class);
                    if (index == 0) {
                        intent.putExtra("type", 1);
                    } else {
                        intent.putExtra("type", 3);
                    }
                    intent.putExtra("lodgeunitId", lodgeunitId);
                    intent.putExtra("houseId", houseId);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("tenantId", tenantId);
                    intent.putExtra("parentId", commentId);
                    startActivityForResult(intent, 1111);
                }
            });
            // Passing the holder lets a successful delete update this one item in place instead of
            // reloading the page.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteReplyDialog(commentId, repliesId, holder);
                }
            });
        }
        commentLine.addView(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1111:
                    loadCommentDetail(orderId);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view == roomInfoLayout) {

        } else if (view == examineRuleText) {
            // Opens the rule link only after a load has stored a non-empty one.
            if (!TextUtils.isEmpty(commentRule)) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", commentRule);
                startActivity(intent);
            }
        } else if (view == submitButton) {
            // Trimming means a whitespace-only reply counts as empty and is rejected with a toast;
            // the score is not checked.
            String content = replyEditText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast(this, getResources().getString(R.string.CommentDetailActivity_submit_comment_content));
            } else {
                submitReply(orderId, content);
            }
        }
    }


    /**
     * 查看评论明细
     */
    private void loadCommentDetail(long orderId) {
        CommentDetailReq commentDetailReq = new CommentDetailReq();
        commentDetailReq.setOrderId(orderId);
        ApiRequest.doGet().setTarget(commentDetailReq, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {
                // Switches the container to the loading view before the request runs.
                CommentDetailActivity.this.varyViewHelper.showLoading();
            }

            @Override
            public void onSuccess(Object t) {
                LogUtils.info("17/07/13", "createCommentDetailRequest onSuccess:");
                // A null result posts no message, so the loading view stays up.
                if (t != null) {
                    CommentDetailBean commentDetailBean = (CommentDetailBean) t;
                    Message msg = handler.obtainMessage(0, commentDetailBean);
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onEmpty() {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onError(ApiException e) {
                // Shows the error view, whose retry reloads, and also toasts the error text.
                handler.sendEmptyMessage(1);
                ToastUtils.showToast(CommentDetailActivity.this, e.getLocalizedMessage());
                LogUtils.info("17/07/13", "createCommentDetailRequest onFailure:" + e.getMessage());
            }
        }).setApiName(toString()).build().execute();

    }

    /**
     * Prepends "ic " and draws the icon over the first two characters, so "好" is shown as icon,
     * space, "好". Returns null for null or empty input, and decodes the icon bitmap again on every
     * call.
     */
    private SpannableString withExperienceIcon(String str) {
        Bitmap bitmap = BitmapFactory.decodeResource(
                getResources(), R.mipmap.icon_symbol_experience);
        ImageSpan imageSpan = new ImageSpan(this, bitmap);
        SpannableString spannableString = null;
        if (!TextUtils.isEmpty(str)) {
            spannableString = new SpannableString("ic " + str);
            // The image span covers exactly the two placeholder letters, leaving the space as a
            // gap before the text.
            spannableString.setSpan(imageSpan, 0, 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(str, 2, str.length() + 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Holds the views of one inflated comment item so they are looked up once and can be changed
     * later, such as after a reply is deleted.
     */
    public static class CommentItemHolder {

        /**
         * 评论项标头布局
         */
        private final LinearLayout userCommentLayout;
        /**
         * 租客评论类型
         */
        private final TextView userCommentTypeText;
        /**
         * 租客评论内容
         */
        private final TextView lodgerCommentText;
        /**
         * 回复按钮Button Line
         */
        private RelativeLayout buttonLine;
        /**
         * 回复按钮
         */
        private final Button replyButton;
        /**
         * 回复布局
         */
        private LinearLayout replyLayout;
        /**
         * 房东回复内容
         */
        private TextView landlordReplyText;
        /**
         * 评论状态
         */
        private TextView commentStateText;
        /**
         * 删除按钮
         */
        private ImageView deleteIcon;
        /**
         * 租客评论时间
         */
        private TextView lodgerCommentTime;
        /**
         * 房东回复时间
         */
        private TextView landlordReplyTime;
        /**
         * 图片布局
         */
        private LinearLayout photoLayout;
        /**
         * 图片列表
         */
        private RecyclerView photoRecyclerView;

        public CommentItemHolder(View itemView) {
            userCommentLayout = (LinearLayout) itemView.findViewById(R.id.ll_user_comment);
            userCommentTypeText = (TextView) itemView.findViewById(R.id.tv_user_comment_type);
            lodgerCommentText = (TextView) itemView.findViewById(R.id.tv_lodger_comment_content);
            buttonLine = (RelativeLayout) itemView.findViewById(R.id.rl_btn_line);
            replyButton = (Button) itemView.findViewById(R.id.btn_reply);
            replyLayout = (LinearLayout) itemView.findViewById(R.id.ll_reply);
            landlordReplyText = (TextView) itemView.findViewById(R.id.tv_landlord_reply_cotent);
            commentStateText = (TextView) itemView.findViewById(R.id.tv_comment_state);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
            lodgerCommentTime = (TextView) itemView.findViewById(R.id.tv_lodger_comment_time);
            landlordReplyTime = (TextView) itemView.findViewById(R.id.tv_landlord_reply_time);
            photoLayout = (LinearLayout) itemView.findViewById(R.id.layout_photo);
            photoRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * Asks for confirmation before deleting a reply; only the confirm button sends a request.
     */
    private void showDeleteReplyDialog(final long commentId, final long repliesId, final CommentItemHolder holder) {
        final VelvoVanDialog velvoVanDialog = new VelvoVanDialog(this);
        velvoVanDialog.setTitle("提示");
        velvoVanDialog.setContent("您确定要删除此回复吗?");
        velvoVanDialog.setCancelable(false);
        velvoVanDialog.setRightButton(getString(android.R.string.ok), new VelvoVanDialog.RightClickListener() {
            @Override
            public void onClick2() {
                // The dialog is dismissed first so the loading indicator shown next is not behind
                // it.
                velvoVanDialog.dismissDialog();
                LogUtils.info("yyyy", "handle deleteReply..");
                showLoading("请稍等...");
                DeleteReplyReq deleteReplyReq = new DeleteReplyReq();
                // The request carries the reply's own id, repliesId.
                deleteReplyReq.setCommentId(repliesId);
                ApiRequest.doGet().setTarget(deleteReplyReq, new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Object t) {
                        dismissLoading();
                        // A non-null body hides the reply and brings back the reply button without
                        // a reload. The delete icon only appears when commentHandled is true, so
                        // showing the button row here matches what addCommentItem would build.
                        if (t != null) {
                            holder.replyLayout.setVisibility(View.GONE);
                            holder.buttonLine.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onEmpty() {
                        // An empty response only removes the loading indicator, leaving the item
                        // unchanged.
                        dismissLoading();
                    }

                    @Override
                    public void onError(ApiException e) {
                        dismissLoading();
                        ToastUtils.showToast(CommentDetailActivity.this, e.getLocalizedMessage());
                    }
                }).setApiName(toString()).build().execute();
            }
        });
        velvoVanDialog.setLeftButton(getString(android.R.string.cancel), new VelvoVanDialog.LeftClickListener() {
            @Override
            public void onClick3() {

            }
        });
        velvoVanDialog.show();

    }

    /**
     * Sends the landlord's reply using the ids stored by showCommentDetail, the chosen score and
     * the trimmed text, with a fixed comment type of 4. The orderId parameter is the field passed
     * in from onClick.
     */
    private void submitReply(final long orderId, String content) {
        ReplyCommentReq replyCommentReq = new ReplyCommentReq();
        replyCommentReq.setLodgeunitId(lodgeunitId);
        replyCommentReq.setHouseId(houseId);
        replyCommentReq.setOrderId(orderId);
        replyCommentReq.setTenantId(tenantId);
        replyCommentReq.setScore(selectedScore);
        replyCommentReq.setContent(content);
        replyCommentReq.setCommentType(4);
        ApiRequest.doGet().setTarget(replyCommentReq, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {
                // Every outcome below dismisses this loading indicator.
                showLoading("");
            }

            @Override
            public void onSuccess(Object t) {
                dismissLoading();
                // A null body only dismisses the loading indicator, with no toast and no reload.
                if (t != null) {
                    ReplyCommentResp replyCommentResp = (ReplyCommentResp) t;
                    LogUtils.debug("20170714", "createSubmitLandlordCommentRequest success" + t.toString());
                    // The page reloads and the success toast shows only when the server's result
                    // flag is true. A false result shows a failure toast.
                    if (replyCommentResp.isResult()) {
                        loadCommentDetail(orderId);
                        ToastUtils.showToast(CommentDetailActivity.this, "提交成功");
                    } else {
                        ToastUtils.showToast(CommentDetailActivity.this, "提交失败");
                    }

                }
            }

            @Override
            public void onEmpty() {
                dismissLoading();
            }

            @Override
            public void onError(ApiException e) {
                dismissLoading();
                LogUtils.debug("20170714", "createSubmitLandlordCommentRequest onFailure" + e.getMessage());
                // Failures show the exception message and leave the typed reply in place for
                // another try.
                ToastUtils.showToast(CommentDetailActivity.this, e.getMessage());
            }
        }).setApiName(toString()).build().execute();
    }
}
