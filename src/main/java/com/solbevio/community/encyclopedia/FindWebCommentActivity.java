/*
 * Shows one push's article page in a WebListlView with its comment list below, plus like, comment
 * and collect controls. onCreate takes the push from the intent, replacing it with the locally
 * stored copy unless it arrives faved, builds the URL and then calls bindViews and loadContent;
 * onNewIntent repeats the loading for another push. Comments are paged by the id of the last
 * comment shown. Each successful like, collect, comment or count refresh writes the push back to
 * PushDataDB, so screens that re-read it show the same numbers. A push id of 0 hides the like and
 * comment bar.
 */
package com.solbevio.community.encyclopedia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.db.PushDataDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.LogUtil;
import com.solbevio.code.model.AcommentInfo;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.scroll.WebListlView;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;
import com.solbevio.community.cache.CollectionCache;
import com.solbevio.community.cache.HotContentManager;
import com.solbevio.community.view.CommentEditDialog;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Map;

public class FindWebCommentActivity extends CommonActivity implements WebListlView.WebViewClientListener {
    /**
     * Empty until onCreate or onNewIntent builds it from ARTICLE_ACTION and the push's uri; the
     * error button reloads it.
     */
    protected String url = "";
    private ViewRefs views;
    private PushInfo pushInfo;
    /**
     * Filled only by the first showComments call and handed to the adapter created there.
     */
    private ArrayList<AcommentInfo> comments = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private FindLogic repository;
    private CommentEditDialog commentDialog;
    /**
     * True until a non-empty page of comments arrives; submitComment uses it to choose between
     * rebuilding the list and adding to the adapter.
     */
    private boolean firstPage = true;

    /**
     * Builds a new list with the new comment first, followed by whatever the adapter already
     * holds, so the newest comment shows at the top.
     */
    private void addComment(AcommentInfo info) {
        ArrayList<AcommentInfo> data = new ArrayList<>();
        data.add(info);
        if (commentAdapter != null && !commentAdapter.getComments().isEmpty()) {
            data.addAll(commentAdapter.getComments());
        }
        showComments(data);
    }

    private void showComments(ArrayList<AcommentInfo> comments) {
        // An empty field list means no adapter has been made yet, so one is created around it;
        // otherwise the existing adapter's content is replaced.
        if (this.comments.isEmpty()) {
            this.comments.addAll(comments);
            commentAdapter = new CommentAdapter(this, this.comments);
            views.webList.setAdapter(commentAdapter);
        } else {
            commentAdapter.setComments(comments);
        }
    }

    /**
     * liked is the button's checked state before the tap. The same likePush call is sent in both
     * cases, and the count and icon change only on success. For example, with nlikes 5 and liked
     * false, the count becomes 6, the icon turns on and the button becomes checked.
     */
    private void toggleLike(final boolean liked) {
        // Stays disabled until the request returns, so repeated taps can't send overlapping
        // requests.
        views.likeButton.setEnabled(false);
        repository.likePush(pushInfo.getId(), new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object obj) {
                views.likeButton.setEnabled(true);

                if (liked) {
                    pushInfo.setNlikes(pushInfo.getNlikes() - 1);
                    views.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.like_click_off_icon, 0, 0, 0);
                } else {
                    pushInfo.setNlikes(pushInfo.getNlikes() + 1);
                    views.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.like_click_on_icon, 0, 0, 0);
                }

                // Stored so that screens which reload this push from PushDataDB show the new
                // count.
                PushDataDB.getInstance(FindWebCommentActivity.this).modifyPushInfo(pushInfo);
                views.likeButton.setText(pushInfo.getNlikes() + "");
                views.likeButton.setChecked(!liked);
            }

            @Override
            public void onFailure(String error, int code) {
                views.likeButton.setEnabled(true);
            }
        });
    }

    private void loadContent() {
        // Recreated on each load, since onNewIntent also calls this method.
        repository = new FindLogic(this);

        views.likeButton.setText(pushInfo.getNlikes() + "");
        views.commentCountView.setText(pushInfo.getNcomments() + "");
        views.webList.setWebViewClientListener(this);
        views.webList.loadUrl(url);
        // With id 0 the like and comment bar is hidden and no like or collect state is fetched.
        // For other ids, checkLikeState shows the bar once its request succeeds.
        if (pushInfo.getId() == 0) {
            views.commentParent.setVisibility(View.GONE);
        } else {
            checkLikeState();
            updateCollectState();
        }
    }

    private void updateCollectState() {
        if (pushInfo.isFaved()) {
            views.collectButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sc_sel, 0, 0, 0);
            views.collectButton.setText(R.string.already_collect);
        } else {
            views.collectButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sc_nor, 0, 0, 0);
            views.collectButton.setText("");
        }
    }

    private void checkLikeState() {
        repository.getHttpsHelper().isAlike(pushInfo.getId(), new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object obj) {
                views.commentParent.setVisibility(View.VISIBLE);
                // Any non-null result counts as liked and null as not liked. On failure the bar
                // keeps its current visibility.
                if (obj != null) {
                    views.likeButton.setChecked(true);
                    views.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.like_click_on_icon, 0, 0, 0);
                } else {
                    views.likeButton.setChecked(false);
                    views.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.like_click_off_icon, 0, 0, 0);
                }
            }

            @Override
            public void onFailure(String error, int code) {
                LogUtil.e("FindWebCommentActivity", "ERROR");
            }
        });
    }

    private void bindViews() {
        views = new ViewRefs();
        views.collectButton = findViewById(R.id.find_web_collect);
        views.webList = findViewById(R.id.web_list);
        views.commentParent = findViewById(R.id.lick_comment_parent);
        views.likeCountParent = findViewById(R.id.like_comment_count_parent);
        views.likeButton = findViewById(R.id.find_web_lick);
        views.commentCountView = findViewById(R.id.find_web_comment);
        views.errorLayout = findViewById(R.id.errorLayout);
        views.errorButton = findViewById(R.id.errorBto);

        // The activity is the click listener for all four views, and onOtherClick tells them apart
        // by comparing the clicked view.
        views.errorButton.setOnClickListener(this);
        views.collectButton.setOnClickListener(this);

        views.likeButton.setOnClickListener(this);
        views.commentCountView.setOnClickListener(this);


        views.webList.setOnLoadListener(new WebListlView.OnLoadListener() {
            @Override
            public void onLoad() {

                // For id 0 the loading indicator is stopped at once, but loadComments still runs.
                if (pushInfo.getId() == 0) {
                    views.webList.setLoading(false);
                }
                loadComments();
            }
        });
    }

    private void loadComments() {
        // Pages are keyed by the id of the last comment shown, or 0 when none is shown. For
        // example, with 20 comments whose last one has id 137, the next request passes 137 as
        // lastId.
        int lastId = commentAdapter != null&&commentAdapter.getCount()>0? commentAdapter.getComment(commentAdapter.getCount()-1).getId():0;

        repository.fetchComments(pushInfo.getId(),lastId, 0, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    ArrayList<AcommentInfo> list = JsonMapper.fromJson(obj, new TypeReference<ArrayList<AcommentInfo>>() {
                    });
                    // An empty page marks the list as fully loaded.
                    if (list.isEmpty()) {
                        views.webList.setLoadOver();
                    } else {
                        views.webList.setLoading(false);
                        // While no adapter exists, the page goes through showComments, which
                        // creates it. Otherwise pages are appended. firstPage turns false only
                        // after a non-empty page.
                        if (commentAdapter == null) {
                            showComments(list);
                        }else{
                            commentAdapter.addComments(list);
                        }
                        firstPage = false;
                    }
                }
            }

            @Override
            public void onFailure(String error,int code) {
                views.webList.setLoading(false);
            }
        });
    }

    private void toggleCollect() {
        // Local state, PushDataDB and CollectionCache change only after the server confirms; on
        // failure nothing changes.
        if (pushInfo.isFaved()) {
            HttpsHelper.getInstance(this).deleteColloct(pushInfo.getId(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object obj) {
                    pushInfo.setFaved(false);
                    PushDataDB.getInstance(FindWebCommentActivity.this).modifyPushInfo(pushInfo);
                    CollectionCache.getInstance(FindWebCommentActivity.this).removeItem(pushInfo);
                    updateCollectState();
                }

                @Override
                public void onFailure(String error, int code) {

                }
            });
        } else {
            HttpsHelper.getInstance(this).addColloct(pushInfo.getId(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object obj) {
                    pushInfo.setFaved(true);
                    PushDataDB.getInstance(FindWebCommentActivity.this).modifyPushInfo(pushInfo);
                    CollectionCache.getInstance(FindWebCommentActivity.this).addItem(pushInfo);
                    updateCollectState();
                }

                @Override
                public void onFailure(String error, int code) {

                }
            });
        }
    }

    private void submitComment() {
        // Empty input is ignored and no request is sent.
        if (commentDialog.getText().toString().isEmpty()) {
            return;
        }
        repository.addComment(pushInfo.getId(), commentDialog.getText().toString(), new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object obj) {
                AcommentInfo info = (AcommentInfo) obj;
                // While firstPage is true the comment goes through addComment, which creates the
                // adapter if none exists yet; after that it is added straight to the adapter.
                if (firstPage) {
                    addComment(info);
                } else {
                    commentAdapter.addComment(info);
                }
                pushInfo.setNcomments(pushInfo.getNcomments() + 1);
                PushDataDB.getInstance(FindWebCommentActivity.this).modifyPushInfo(pushInfo);
                views.commentCountView.setText(pushInfo.getNcomments() + "");
                views.webList.srollToListHead();
                // The dialog closes only on success, so after a failed submit it stays open with
                // the typed text.
                commentDialog.dismiss();
            }

            @Override
            public void onFailure(String error, int code) {

            }
        });
    }

    /**
     * Fetches the current comment count. On success it also overwrites the push's id with the
     * returned "bid".
     */
    private void refreshCommentCount() {
        repository.getHttpsHelper().getComments(pushInfo.getId(), new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    Map jsonObj = JsonMapper.fromJson(obj, Map.class);
                    // Numbers are read through toString and Float.parseFloat, so a value written
                    // as "12" or as "12.0" becomes 12.
                    pushInfo.setId((int) Float.parseFloat(jsonObj.get("bid").toString()));
                    pushInfo.setNcomments((int) Float.parseFloat(jsonObj.get("ncomments").toString()));
                    PushDataDB.getInstance(FindWebCommentActivity.this).modifyPushInfo(pushInfo);
                    views.commentCountView.setText(pushInfo.getNcomments() + "");
                }
            }

            @Override
            public void onFailure(String error, int code) {

            }
        });
    }

    /**
     * Works like refreshCommentCount but reads "nlikes" and updates the like button.
     */
    private void refreshLikeCount() {
        repository.getHttpsHelper().getNlicks(pushInfo.getId(), new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    Map jsonObj = JsonMapper.fromJson(obj, Map.class);
                    pushInfo.setId((int) Float.parseFloat(jsonObj.get("bid").toString()));
                    pushInfo.setNlikes((int) Float.parseFloat(jsonObj.get("nlikes").toString()));
                    PushDataDB.getInstance(FindWebCommentActivity.this).modifyPushInfo(pushInfo);
                    views.likeButton.setText(pushInfo.getNlikes() + "");
                }
            }

            @Override
            public void onFailure(String error, int code) {

            }
        });
    }

    /**
     * Takes the title of the category whose id equals the push's categories value; with no match,
     * the title is left empty.
     */
    public void updateTitle() {
        String title = "";
        for (CategoryInfo category : HotContentManager.getInstance(this).getCategories()) {
            if (category.getId() == pushInfo.getCategories()) {
                title = category.getTitle();
                break;
            }
        }
        setTitle(getString(R.string.detailsHealthknowledge, title));
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_find_web, R.string.detailsHealthknowledge);
        pushInfo = getIntent().getParcelableExtra("push");
        // With no "push" extra, nothing is bound or loaded.
        if (pushInfo != null) {
            updateTitle();
            // A push that arrives faved keeps the intent's copy; otherwise the stored copy, if
            // there is one, replaces it.
            if (!pushInfo.isFaved()) {
                PushInfo info = PushDataDB.getInstance(this).findPushInfo(pushInfo.getId());
                if (info != null) {
                    pushInfo = info;
                }
            }
            url = HttpsEngine.ARTICLE_ACTION + pushInfo.getUri();
            bindViews();
            loadContent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (commentDialog != null) {
            commentDialog.dismiss();
            commentDialog = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Views are already bound from onCreate, so only the push, the URL, the comments and the
        // content are reloaded.
        pushInfo = intent.getParcelableExtra("push");
        if (pushInfo != null) {
            if (commentAdapter != null) {
                commentAdapter.setComments(new ArrayList<AcommentInfo>());
            }
            // Together with the new empty comments list, this makes the next loadComments start
            // from lastId 0 and lets showComments build a fresh adapter.
            commentAdapter = null;
            comments = new ArrayList<>();
            firstPage = true;
            url = HttpsEngine.ARTICLE_ACTION + pushInfo.getUri();
            loadContent();
        }
    }

    @Override
    protected void onOtherClick(View v) {
        super.onOtherClick(v);
        if (v == views.commentCountView) {
            // A new dialog is made on every tap on the comment count, anchored to the like and
            // comment bar, and its submit button calls submitComment.
            commentDialog = null;
            commentDialog = new CommentEditDialog(this);
            commentDialog.setSubmitListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitComment();
                }
            });
            commentDialog.show(views.likeCountParent);
            commentDialog.focusInput();
        } else if (v == views.likeButton) {
            // The checked state is read before toggleLike changes anything.
            toggleLike(views.likeButton.isChecked());
        } else if (v == views.errorButton) {
            // Retry puts the page back and loads the URL again; onReceivedError swaps the views
            // back if it fails again.
            views.webList.setVisibility(View.VISIBLE);
            views.errorLayout.setVisibility(View.GONE);
            views.webList.loadUrl(url);
        } else if (views.collectButton == v) {
            toggleCollect();
        }
    }

    @Override
    public void onPageFinished(WebView webView, String s) {

    }

    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        // Any reported load error hides the page and shows the error layout with its retry button.
        views.webList.setVisibility(View.GONE);
        views.errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the counts are
        // refreshed from the server each time the screen shows.
        refreshLikeCount();
        refreshCommentCount();
    }

    /**
     * Holds the views found in bindViews; all of them are null until that method has run.
     */
    private class ViewRefs {
        CustomTextView collectButton;
        WebListlView webList;
        FrameLayout commentParent;
        LinearLayout likeCountParent;
        CustomTextView likeButton;
        CustomTextView commentCountView;
        LinearLayout errorLayout;
        TextView errorButton;
    }
}
