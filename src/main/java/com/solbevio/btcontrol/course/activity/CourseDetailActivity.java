/*
 * Shows one course passed in through the launching Intent. It fills the text fields from the
 * course, loads the course's first video into the player with a snapshot as its poster, lists
 * every video name as a thumbnail, and lets the user toggle the course as a favourite on the
 * server. onCreate runs its steps in a fixed order: find the views, fill them from the course,
 * then attach listeners that read the course and the collected flag set by initData. The player
 * follows the activity lifecycle: videos are released in onPause, playback starts in onResume, and
 * the player is reset in onDestroy.
 */
package com.solbevio.btcontrol.course.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.course.adapter.ThumbnailAdapter;
import com.solbevio.btcontrol.course.bean.CourseData;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.TimeUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class CourseDetailActivity extends AppCompatActivity {
    ImageView backButton;
    TextView titleView;
    ImageView collectButton;
    JCVideoPlayerStandard videoPlayer;
    TextView timeView;
    TextView energyView;
    RecyclerView videoList;
    TextView nameView;
    TextView adviceView;
    TextView audienceView;
    TextView warningView;
    Button completeButton;

    /**
     * Serialized course read from the "data" extra. It is null when the extra is missing; initData
     * then fills nothing and the favourite button does nothing.
     */
    private CourseData.DataBean course;

    /**
     * Video names split from the course's comma-separated video field. Entry 0 feeds the player,
     * and each entry gets a thumbnail.
     */
    private String[] videoUrls;
    private ThumbnailAdapter adapter;
    /**
     * Holds the last favourite state the server confirmed. The collect listener reads it to choose
     * between sending "y" and "n", and only the success callbacks change it.
     */
    private boolean collected = false;

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        collectButton = (ImageView) findViewById(R.id.iv_collect);
        videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.videoPlayer);
        timeView = (TextView) findViewById(R.id.tv_time);
        energyView = (TextView) findViewById(R.id.tv_energy);
        videoList = (RecyclerView) findViewById(R.id.rv_fenjie);
        nameView = (TextView) findViewById(R.id.tv_name);
        adviceView = (TextView) findViewById(R.id.tv_advice);
        audienceView = (TextView) findViewById(R.id.tv_audience);
        warningView = (TextView) findViewById(R.id.tv_attionss);
        completeButton = (Button) findViewById(R.id.btn_complete);

        // Hides the player's built-in back arrow; leaving the screen goes through backButton and
        // onBackPressed.
        videoPlayer.backButton.setVisibility(View.GONE);
    }

    private void initData() {
        titleView.setText("课程训练");

        // The key must match the one CourseAdapter uses when it starts this activity.
        course = (CourseData.DataBean) getIntent().getSerializableExtra("data");

        if (course != null) {
            //初始化收藏图标
            if ("y".equals(course.getFav())) {
                collectButton.setImageDrawable(getResources().getDrawable(R.drawable.course_collect_on));
                collected = true;
            } else {
                collectButton.setImageDrawable(getResources().getDrawable(R.drawable.course_collect_off));
                collected = false;
            }
            nameView.setText(course.getTitle());
            // Html.fromHtml renders markup in the advice text as styled text instead of showing
            // the tags literally.
            adviceView.setText(Html.fromHtml(course.getAdvice()));
            timeView.setText("课程时长：" + TimeUtil.getTime(course.getDuration()));
            energyView.setText("活动消耗约：" + course.getCalory() + "千卡");
            audienceView.setText(course.getAudience());
            warningView.setText(Html.fromHtml(course.getWarning().toString()));

            // The trim applies to the whole field, not to each entry. "a.mp4,b.mp4" gives two
            // names, while an empty field gives one empty name, so the URL below ends in "/res/".
            videoUrls = course.getVideos().trim().split(",");

            //初始化视频缩略图列表
            videoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            adapter = new ThumbnailAdapter(videoUrls, this);
            videoList.setAdapter(adapter);

            //初始化播放器视频
            String url = HttpsEngine.WEB_IP + "/res/" + videoUrls[0];

            // The player URL and the poster below share one base, HttpsEngine.WEB_IP + "/res/" +
            // the first name; ThumbnailAdapter builds its URLs the same way.
            videoPlayer.setUp(url, 0);

            // The query string asks the storage service for an 800 by 600 JPEG frame snapshot,
            // centre-cropped into the player's poster image; its t value differs from the one
            // ThumbnailAdapter requests.
            Glide.with(this)
                    .load(url + "?x-oss-process=video/snapshot,t_10,f_jpg,w_800,h_600,m_fast")
                    .centerCrop()
                    .into(videoPlayer.thumbImageView);

            adapter.notifyDataSetChanged();
        }

    }

    private void setListeners() {
        // completeButton and backButton both call JCVideoPlayer.backPress before finish, so the
        // player handles the back action before the activity closes.
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Passes the click to the VdsAgent instrumentation before the handler's own work;
                // every listener in these files starts this way.
                VdsAgent.onClick(this, view);
                JCVideoPlayer.backPress();
                finish();
            }
        });

        //收藏点击
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (course != null) {
                    // The state the server last confirmed decides the request. The icon and
                    // collected change only inside the callbacks.
                    if (!collected) {
                        HttpsHelper.getInstance(CourseDetailActivity.this).postCollectCourse(course.getId(), "y", new HttpsEngine.HttpsCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                collectButton.setImageDrawable(getResources().getDrawable(R.drawable.course_collect_on));
                                collected = true;
                                Toast toast = Toast.makeText(CourseDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT);
                                toast.show();
                                if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                                    VdsAgent.showToast(toast);
                                }
                            }

                            @Override
                            public void onFailure(String error, int status) {
                                // On failure the icon returns to off and collected stays false, so
                                // the next tap sends "y" again.
                                collectButton.setImageDrawable(getResources().getDrawable(R.drawable.course_collect_off));
                            }
                        });

                    } else {
                        HttpsHelper.getInstance(CourseDetailActivity.this).postCollectCourse(course.getId(), "n", new HttpsEngine.HttpsCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                collectButton.setImageDrawable(getResources().getDrawable(R.drawable.course_collect_off));
                                collected = false;
                                Toast toast = Toast.makeText(CourseDetailActivity.this, "取消收藏成功", Toast.LENGTH_SHORT);
                                toast.show();
                                if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                                    VdsAgent.showToast(toast);
                                }
                            }

                            @Override
                            public void onFailure(String error, int status) {
                                // On failure the icon returns to on and collected stays true.
                                collectButton.setImageDrawable(getResources().getDrawable(R.drawable.course_collect_on));
                            }
                        });

                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                JCVideoPlayer.backPress();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // If backPress returns true, the player used the press itself and the activity stays open;
        // only otherwise does the default back close it.
        if (!JCVideoPlayerStandard.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because findViewById looks up views in it.
        setContentView(R.layout.activity_course_detail);

        ButterKnife.bind(this);
        bindViews();
        // initData runs before the listeners are attached, so by the first tap course and
        // collected already hold the Intent's values.
        initData();
        setListeners();

    }

    @Override
    protected void onDestroy() {
        // Resets the player with an empty URL before the activity is torn down.
        videoPlayer.setUp("", 5);
        super.onDestroy();
        videoPlayer.destroyDrawingCache();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every JCVideoPlayer video whenever the screen leaves the foreground; onResume
        // starts playback again.
        JCVideoPlayerStandard.releaseAllVideos();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the video set up in initData each time the activity comes to the foreground,
        // including right after onCreate.
        videoPlayer.startVideo();
    }

}
