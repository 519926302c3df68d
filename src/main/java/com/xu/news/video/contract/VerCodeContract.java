package com.xu.news.video.contract;

import com.renmerel.widgets.mvp.BasePresenter;
import com.renmerel.widgets.mvp.BaseView;
import com.xu.news.video.model.GeneratePicVerCodeBean;
import com.xu.news.video.model.LoginBean;
import com.xu.news.video.model.VerCodeBean;

import java.util.Map;

/**
 * Phone-code login contract: a picture code, an SMS code, then the login. sendVerCode and login
 * take untyped maps, so the interface fixes no key names or value types.
 */
public interface VerCodeContract {
    interface Presenter extends BasePresenter {
        void generatePicVerCode(String type);
        void sendVerCode(Map<Object, Object> map);
        void login(Map<Object, Object> map);
    }

    /**
     * A failed code request reports both a message and a numeric code; each success has its own
     * bean.
     */
    interface View extends BaseView {
        void getVerCodeSuccess(VerCodeBean verCodeBean);
        void getVerCodeFailed(String msg, int code);
        void loginSuccess(LoginBean loginBean);
        void generatePicVerCodeSuccess(GeneratePicVerCodeBean picVerCodeBean);
    }
}
