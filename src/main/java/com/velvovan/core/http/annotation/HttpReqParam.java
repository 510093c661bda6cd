/*
 * Annotation for request model classes, kept at run time so reflection can read it, giving the
 * endpoint name and the response class; the method defaults to GET and the format to JSON.
 */
package com.velvovan.core.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求参数注解: 接口名称、响应类型、请求方式和数据格式
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HttpReqParam {

    String name();

    Class type();

    HttpReqMethod method() default HttpReqMethod.HTTP_GET;

    DataFormat format() default DataFormat.JSON;

    enum HttpReqMethod {
        HTTP_GET, HTTP_POST
    }

    enum DataFormat {
        JSON
    }
}
