/*
 * Shows one news article in a web view fragment, records it as read in a local database, and
 * counts reading time toward a coin reward. start packs the article, list position and channel
 * name into the Intent. initView reads them back, loads or inserts the article's database row,
 * attaches the fragment and restores the saved progress. initListener starts the timer when the
 * page finishes loading or the user scrolls down; each tick advances mProgress, and reaching
 * App.readTime asks the presenter for coins, whose answer arrives in startAddCoinAnim.
 * mProgressing and mDisposable are shared by every path that starts or stops the timer.
 */
package com.xu.news.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xu.news.video.App;
import com.xu.news.video.R;
import com.xu.news.video.contract.AddCoinContract;
import com.xu.news.video.helper.UserSession;
import com.xu.news.video.fragment.WebViewFragment;
import com.xu.news.video.presenter.AddCoinPresenter;
import com.xu.news.video.model.NewsBeanVi;
import com.xu.news.video.model.NewsLIstDaoBean;
import com.xu.news.video.share.SharePopupWindow;
import com.xu.news.video.widget.CircleProgressView;
import com.xu.news.video.widget.NewUserGuideView;
import com.xu.news.video.greendao.NewsDaoSession;
import com.renmerel.provider.preference.PreferenceHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 新闻详细界面
 */
public class NewsDetailActivity extends BaseActivity<AddCoinPresenter> implements View.OnClickListener, AddCoinContract.View {

    /**
     * The article of this screen, replaced each time initView runs.
     */
    private NewsBeanVi.ArticlesBean bean;
    /**
     * Created in initView and used by initListener, so initListener relies on running after
     * initView.
     */
    private WebViewFragment mFragment;
    private CallbackManager callbackManager;
    private int mPostion;
    private TextView title;

    /**
     * The extra keys written here are the same strings initView reads back; changing only one side
     * loses the value, and the position then falls back to 0.
     */
    public static void start(Context context, NewsBeanVi.ArticlesBean bean, int position, String channelName) {
        Intent starter = new Intent(context, NewsDetailActivity.class);
        starter.putExtra("bean", bean);
        starter.putExtra("list_positon", position);
        starter.putExtra("channename", channelName);
        context.startActivity(starter);
    }

    /**
     * Ticks counted toward App.readTime; seeded from the READ_RECORD preference in initView and
     * onRestart.
     */
    private int mProgress;
    /**
     * True while a timer run is live; both start paths check it first, and onComplete, onError and
     * stopTimer clear it.
     */
    private boolean mProgressing = false;
    private CircleProgressView mProgressView;
    /**
     * Set only just before startTimer, so handleTick measures the pause limit from the start of
     * the current run.
     */
    private long mStartReadTime;
    private NewsDaoSession daoSession;
    private String articalId;
    /**
     * Never null after initView, because updateReadId inserts a row when queryNews finds none.
     */
    private NewsLIstDaoBean newsLIstDaoBean;

    private boolean mLoaded = false;

    @Override
    public void initView() {
        callbackManager = CallbackManager.Factory.create();
        // Precondition: the "bean" extra must be present, since bean.title is read three lines
        // below.
        bean = (NewsBeanVi.ArticlesBean) getIntent().getSerializableExtra("bean");
        mPostion = getIntent().getIntExtra("list_positon", 0);
        title = findViewById(R.id.title);
        title.setText(bean.title);

        daoSession = ((App) getApplication()).getDaoSession();
        // A stored row overrides the coin flag carried in the Intent, so an article already
        // rewarded stays marked as rewarded.
        newsLIstDaoBean = queryNews(bean.id);
        if (newsLIstDaoBean != null) {
            bean.hasAddCoin = newsLIstDaoBean.getHasAddCoin();
        }
        updateReadId();

        Bundle bundle = new Bundle();
        // The article address reaches the fragment as the "url" argument set here.
        bundle.putString("url", bean.jumpUrl);
        articalId = bean.id;
        ((TextView)findViewById(R.id.title)).setText(bean.title);
        findViewById(R.id.tv_share).setBackgroundResource(R.drawable.ic_news_detail_share);
        findViewById(R.id.ll_share).setOnClickListener(this);
        mFragment=new WebViewFragment();
        mFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().
                replace(R.id.layout_container, mFragment).commit();

        mProgressView = findViewById(R.id.view_progress);
        //判断是否加过金币  阅读时长
        if (!mProgressing && UserSession.getInstance().isLoggedIn()
                && (newsLIstDaoBean == null || !newsLIstDaoBean.getHasAddCoin())) {
            // Progress is restored only for a logged-in user on an unrewarded article while no run
            // is active; with readTime 30 and a saved READ_RECORD of 12, setProgress receives 30
            // and 12.
            mProgress = PreferenceHelper.get("READ_RECORD", 0);

            mProgressView.setProgress(App.readTime, mProgress);
        }
        Bundle channelBundle = new Bundle();
        channelBundle.putString("CHANNEL_NAME", bean.channelName);
        mFirebaseAnalytics.logEvent("Home_News_Click", channelBundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once the guide has been shown, this flag makes the progress view visible on every later
        // resume.
        if (PreferenceHelper.get("read_record_detail", false)) {
            mProgressView.setVisibility(View.VISIBLE);
        }
        // The guide appears only to a logged-out user, and only once, because the flag is stored
        // before the guide is shown.
        if (!UserSession.getInstance().isLoggedIn() && !PreferenceHelper.get("read_record_detail", false)) {
            mProgressView.setVisibility(View.GONE);
            PreferenceHelper.put("read_record_detail", true);
            final NewUserGuideView guideView = new NewUserGuideView(this);
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideView.hide();
                    Intent intent = new Intent(mActivity, FacebookLoginActivity.class).putExtra("user_login_open_homepage", false);
                    startActivity(intent);
                    Bundle bundle = new Bundle();
                    mFirebaseAnalytics.logEvent("Home_NewsDetail_Coin_Click", bundle);
                }
            });
            guideView.show();
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.title_back).setOnClickListener(this);
        mFragment.setScrollListener(new WebViewFragment.ScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onScrollDown(int l, int t, int oldl, int oldt) {
                // A later scroll during a run does not reset mStartReadTime, because the
                // mProgressing check blocks it.
                if (!bean.hasAddCoin && !mProgressing && UserSession.getInstance().isLoggedIn()) {
                    mStartReadTime = System.currentTimeMillis();
                    startTimer();
                }
            }

            @Override
            public void onScrollUp(int l, int t, int oldl, int oldt) {

            }
        });

        // Runs when the fragment reports the page loaded; v and p are not used here.
        mFragment.setPageListener((v, p) -> {
            mLoaded = true;
            // The injected scripts remove the body padding and hide the card and bottom-button
            // wrappers; any exception here is swallowed so the timer check below still runs.
            try {
                mFragment.getWebView().loadUrl("javascript:document.getElementsByTagName('body')[0].style.padding = 0");
                mFragment.getWebView().loadUrl("javascript:document.getElementsByClassName('card-wrapper')[0].style.display = 'none'");
                mFragment.getWebView().loadUrl("javascript:document.getElementsByClassName('btn-bottom-wrapper')[0].style.display ='none'");
            } catch (Exception e) {
            }
            // Login is judged here by a non-empty App.userToken rather than UserSession, and the
            // coin flag comes from bean.hasAddCoin, which initView syncs from the database.
            if (!mProgressing && !TextUtils.isEmpty(App.userToken) && !bean.hasAddCoin) {
                mStartReadTime = System.currentTimeMillis();
                startTimer();
            }
        });

        mProgressView.setOnClickListener((v) -> {
            if (!UserSession.getInstance().isLoggedIn()) {
                startActivity(new Intent(mActivity, FacebookLoginActivity.class).putExtra("user_login_open_homepage", false));
                Bundle bundle = new Bundle();
                mFirebaseAnalytics.logEvent("Home_NewsDetail_Coin_Click", bundle);
            }
        });
    }

    private Disposable mDisposable;

    /**
     * Does not check mProgressing itself, so each caller must check it before calling.
     */
    private void startTimer() {
        mProgressing = true;
        // Emits at most App.readTime ticks, the first after 50 and then one every 1000 units of
        // the given TimeUnit, delivered on the main thread so handleTick can update views.
        Observable.interval(50L, 1000L, TimeUnit.MICROSECONDS)
                .take(App.readTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Object value) {
                        handleTick((Long) value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the flag lets the next scroll or page load start a new run.
                        mProgressing = false;
                    }

                    @Override
                    public void onComplete() {
                        mProgressing = false;
                    }

                    // Each tick adds one to mProgress. Below App.readTime, the run stops once the
                    // time since mStartReadTime reaches App.pauseTime seconds (pauseTime 10 gives
                    // 10000 ms); otherwise the view is updated. On reaching readTime, for example
                    // a saved 28 with readTime 30 after two ticks, the final value is shown, the
                    // run is disposed and a logged-in user's coin request is sent for articalId.
                    public void handleTick(Long value) {
                        mProgress = mProgress + 1;
                        if (mProgress < App.readTime) {
                            if (System.currentTimeMillis() - mStartReadTime >= App.pauseTime * 1000) {
                                stopTimer();
                            } else {
                                mProgressView.updateProgress(mProgress);
                            }
                        } else {
                            mProgressView.updateProgress(mProgress);
                            // Disposing does not trigger onComplete, so mProgressing stays true
                            // and no new run starts after the coin request.
                            if (mDisposable != null && !mDisposable.isDisposed()) {
                                mDisposable.dispose();
                            }
                            if (UserSession.getInstance().isLoggedIn()) {
                                getPresenter().addCoin(articalId);
                            }
                        }
                    }
                });
    }

    /**
     * Ends the run without clearing mProgressing or releasing the view, unlike stopTimer.
     */
    public void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    /**
     * A grant with num 0 only resets the view; a positive num plays the animation and stores
     * hasAddCoin true in the row. Any grant sets READ_RECORD back to 0, while a refusal only
     * resets the view.
     */
    @Override
    public void startAddCoinAnim(boolean hasAdd, int num) {
        if (hasAdd) {
            if (num == 0) {
                mProgressView.reset();
            } else {
                mProgressView.showAddAnimation(num);
                upDateAddCoinId(true);
            }
            PreferenceHelper.put("READ_RECORD", 0);
        } else {
            mProgressView.reset();
        }
    }

    @Override
    public AddCoinPresenter createPresenter() {
        return new AddCoinPresenter(this, this);
    }

    /**
     * Ignores the requested event and always binds to DESTROY.
     */
    @Override
    public <T> LifecycleTransformer<T> getLifecycleTransformer(@NonNull ActivityEvent event) {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public boolean useNoDataView() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                mFragment.goBackOrFinish();
                break;
            case R.id.ll_share:
                share(findViewById(R.id.ll_share));
                break;
        }
    }

    private SharePopupWindow spw;

    /**
     * The popup is built once, with the share address taken at that moment, and then reused;
     * nothing is shown while it is already visible.
     */
    public void share(View view) {
        if (spw == null) {
            spw = new SharePopupWindow(this, changeShareUrl(), mFirebaseAnalytics);
        }
        if (!spw.isShowing())
            spw.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
        if (mProgressView != null) {
            mProgressView.release();
        }
        if (spw != null) {
            spw.dismiss();
            spw = null;
        }
    }

    /**
     * Clears mProgressing so a later scroll or page load can start a fresh run.
     */
    private void stopTimer() {
        mProgressing = false;
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (mProgressView != null) {
            mProgressView.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the base call runs, so a new Intent does not change the article shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Appends the flag with '&', so "a?id=7" becomes "a?id=7&share=true".
     */
    private String changeShareUrl() {
        return bean.jumpUrl + "&share=true";
    }

    /**
     * An existing row is left untouched, so a stored hasAddCoin true survives reopening the
     * article.
     */
    private void updateReadId() {
        if (newsLIstDaoBean == null) {
            newsLIstDaoBean = new NewsLIstDaoBean();
            newsLIstDaoBean.setNewsId(bean.id);
            newsLIstDaoBean.setHasAddCoin(false);
            newsLIstDaoBean.setHasRead(true);
            daoSession.insert(newsLIstDaoBean);
        }
    }

    /**
     * Writes the coin flag back to the row that initView loaded or inserted.
     */
    private void upDateAddCoinId(boolean hasAddCoin) {
        if (newsLIstDaoBean != null) {
            newsLIstDaoBean.setHasAddCoin(hasAddCoin);
            newsLIstDaoBean.setNewsId(bean.id);
            newsLIstDaoBean.setHasRead(true);
            daoSession.update(newsLIstDaoBean);
        }
    }

    /**
     * Returns the first row matching NEWS_ID; a null or empty result gives null, and any further
     * duplicate rows are ignored.
     */
    private NewsLIstDaoBean queryNews(String newsId) {
        List<NewsLIstDaoBean> list = daoSession.queryRaw(NewsLIstDaoBean.class, " where NEWS_ID = ?", newsId);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Reloads the saved count when the user returns, under the same conditions as initView.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!mProgressing && UserSession.getInstance().isLoggedIn() && (newsLIstDaoBean == null || !newsLIstDaoBean.getHasAddCoin())) {
            mProgress = PreferenceHelper.get("READ_RECORD", 0);
            mProgressView.setProgress(App.readTime, mProgress);
        }
    }
}
