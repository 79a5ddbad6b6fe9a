/*
 * Connects the home view to a DataSourceImpl that the presenter creates itself. refresh shows
 * loading, loads weights and hands the whole list to the view. loadMore fetches a further batch
 * and appends it. onPeriodChanged sets the query range on the data source and shows it. attach
 * passes the Context on to the data source.
 */
package com.solbevio.btcontrol.homePage.home.presenter;

import android.content.Context;

import com.solbevio.btcontrol.homePage.home.LoadCallback;
import com.solbevio.code.model.WeightEntity;

import java.util.List;

public class HomePresenter implements HomeContract.Presenter {
    /**
     * This flag guards loadMore only; refresh does not read or set it.
     */
    private boolean loading = false;
    private final HomeContract.View2 view;
    private final HomeContract.DataSource dataSource;

    public HomePresenter(HomeContract.View2 view) {
        this.view = view;
        this.dataSource = new DataSourceImpl();
    }

    @Override
    public void refresh() {
        LoadCallback callback =new LoadCallback(){
            @Override
            public void onSuccess(Object body) {
                // The loading indicator is hidden on both success and error.
                view.showLoading(false);
                // The body is cast to a list of WeightEntity and replaces what the view shows.
                view.showWeights((List<WeightEntity>) body);
            }

            @Override
            public void onError(String msg, int code) {
                view.showLoading(false);
            }
        };
        view.showLoading(true);
        dataSource.loadWeights(callback);
    }

    @Override
    public void onPeriodChanged(int period) {
        // The range is only stored and shown here; no reload is started.
        dataSource.setPeriod(period);
        view.showPeriod(period);
    }

    @Override
    public void attach(Context context) {
        dataSource.attach(context);
    }

    @Override
    public void loadMore() {
        // A call made while a batch is loading is dropped. The flag clears in either callback, so
        // a failed load can be retried.
        if (!loading) {
            loading = true;
            dataSource.loadMore(new LoadCallback() {
                @Override
                public void onSuccess(Object body) {
                    List<WeightEntity> list = (List<WeightEntity>) body;
                    view.appendWeights(list);
                    loading = false;
                }

                @Override
                public void onError(String msg, int code) {
                    loading = false;
                }
            });
        }
    }

}
