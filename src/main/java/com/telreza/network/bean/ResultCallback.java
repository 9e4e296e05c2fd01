/*
 * Base for request result callbacks: a subclass fixes T, the constructor records that concrete
 * type in mType, and the outcome arrives through onSuccess or onFailure.
 */
package com.telreza.network.bean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 网络请求结果回调，mType 为子类声明的泛型实际类型
 */
public abstract class ResultCallback<T> {
    public Type mType;

    protected ResultCallback() {
        // Reads the type argument from the runtime class's direct superclass, so this works only
        // for a direct subclass that names a concrete type; new ResultCallback<User>(){} gives
        // User, while a raw subclass makes the cast throw ClassCastException.
        Type superclass = super.getClass().getGenericSuperclass();
        mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    /**
     * 请求成功
     */
    public abstract void onSuccess(T returnObj);

    /**
     * 请求失败
     */
    public abstract void onFailure(Exception e);
}
