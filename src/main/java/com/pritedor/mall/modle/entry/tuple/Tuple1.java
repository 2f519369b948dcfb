package com.pritedor.mall.modle.entry.tuple;

/**
 * One value plus the next page number; cursor stays 0 when there is no further page.
 */
public class Tuple1<T> {
    public T t;
    public int cursor;
}
