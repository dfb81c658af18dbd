package com.ixletia.network.dynamicserverretrofit;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * A Retrofit request whose service (the interface R bound to the server the spice service names)
 * is handed in by the RetrofitSpiceService that runs it.
 */
public abstract class DynamicServerRetrofitSpiceRequest<T, R> extends RetrofitSpiceRequest<T, R> {

    public DynamicServerRetrofitSpiceRequest(Class<T> clazz, Class<R> retrofitedInterfaceClass) {
        super(clazz, retrofitedInterfaceClass);
    }
}
