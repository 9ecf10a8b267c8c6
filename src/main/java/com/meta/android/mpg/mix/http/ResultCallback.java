package com.meta.android.mpg.mix.http;

import com.meta.android.mpg.mix.util.JsonUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 按子类声明的类型参数（如 ApiResponse&lt;X&gt;）用 Gson 解析应答
 */
public abstract class ResultCallback<T> implements ResponseCallback<T> {

    @Override
    public T parse(String data) {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return JsonUtil.fromJson(data, type);
    }
}
