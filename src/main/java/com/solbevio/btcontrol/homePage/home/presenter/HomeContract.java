package com.solbevio.btcontrol.homePage.home.presenter;

import android.content.Context;

import com.solbevio.btcontrol.homePage.home.LoadCallback;
import com.solbevio.code.model.WeightEntity;

import java.util.List;

/**
 * DataSource   → 通道(model)
 * View2         → 界面(view)
 * Presenter    → 中介
 */
public interface HomeContract {

    /**
     * Results reach LoadCallback.onSuccess as an Object; HomePresenter casts it to
     * List<WeightEntity>, so implementations pass that type.
     */
    interface DataSource {

        void attach(Context context);

        /**
         * 加载体重列表
         * @param callback 外部回调
         */
        void loadWeights(LoadCallback callback);

        /**
         *加载更多
         */
        void loadMore(LoadCallback callback);
        /**
         * 设置查询范围
         *
         */

        void setPeriod(int type);
    }

    /**
     * HomePresenter calls showLoading(true) before a refresh and showLoading(false) on both
     * success and error.
     */
    interface View2 {

        /**
         * 显示体重概要列表
         *
         * @param weightEntities
         */
        void showWeights(List<WeightEntity> weightEntities);

        /**
         * 显示加载进度
         *
         * @param isLoading
         */
        void showLoading(boolean isLoading);

        /**
         * 显示当前体重显示方式
         *
         * @param period
         */
        void showPeriod(int period);

        /**
         * 追加数据
         *
         * @param list
         */
        void appendWeights(List<WeightEntity> list);
    }


    /**
     * attach forwards the Context to the data source unchanged.
     */
    interface Presenter {
        void attach(Context context);

        /**
         * 加载默认摘要
         */
        void refresh();

        /**
         * 切换查询范围
         *
         * @param period
         */
        void onPeriodChanged(int period);

        /**
         *加载更多
         *
         */

        void loadMore();
    }
}
