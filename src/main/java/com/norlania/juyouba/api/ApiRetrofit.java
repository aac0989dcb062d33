package com.norlania.juyouba.api;

import com.norlania.juyouba.model.response.UploadImgResponse;
import com.norlania.juyouba.rx.RxTransformerHelper;
import com.norlania.juyouba.socket.ConnectorManager;

import java.net.InetSocketAddress;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The HTTP side of the server: image uploads. It listens on the port after the socket's, on the
 * socket's host.
 */
public class ApiRetrofit {
    private static ApiRetrofit sInstance;
    private final ApiService mApiService;

    interface ApiService {
        @FormUrlEncoded
        @POST("upload")
        Observable<UploadImgResponse> uploadImg(@Field("image") String base64, @Field("userid") String userid);
    }

    private ApiRetrofit() {
        InetSocketAddress server = ConnectorManager.serverAddress("im.server.example", 21000);
        mApiService = new Retrofit.Builder()
                .baseUrl("http://" + server.getHostString() + ":" + (server.getPort() + 1) + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Lazily built under the class lock, so every caller shares one Retrofit service.
     */
    public static synchronized ApiRetrofit getInstance() {
        if (sInstance == null) {
            sInstance = new ApiRetrofit();
        }
        return sInstance;
    }

    /** Uploads a base64-encoded picture; the result arrives on the main thread. */
    public Observable<UploadImgResponse> uploadImg(String base64) {
        // Retrofit leaves a null @Field out of the form, so this sends no userid at all.
        return uploadImg(base64, null);
    }

    /** Uploads the user's new avatar: the server keeps it as that user's picture. */
    public Observable<UploadImgResponse> uploadImg(String base64, String userid) {
        // The request runs on an io thread, and the result and any error come back on the main
        // thread.
        return mApiService.uploadImg(base64, userid).compose(RxTransformerHelper.io_main());
    }
}
