package com.pritedor.mall.modle.entry.tuple;

/**
 * Two values plus the next page number; cursor stays 0 when there is no further page.
 */
public class Tuple2<A, B> {
    public A x0;
    public B x1;
    public int cursor;
}
