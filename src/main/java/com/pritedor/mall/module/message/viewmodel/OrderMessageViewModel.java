/*
 * Keeps the paged list of order messages and loads them from MessageAPI. A fresh load clears
 * messages before adding the first page. Later loads pass the stored cursor and append, and each
 * response's cursor replaces it. The boolean, delivered on the main thread, is true while the
 * cursor is positive and the page was not empty.
 */
package com.pritedor.mall.module.message.viewmodel;

import com.pritedor.mall.modle.api.MessageAPI;
import com.pritedor.mall.modle.entry.OrderMessage;
import com.pritedor.mall.modle.entry.tuple.Tuple1;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class OrderMessageViewModel {

    private int cursor = 1;

    public List<OrderMessage> messages = new ArrayList<>();

    public Observable<Boolean> orderMessage(boolean isNew) {

        // The fresh-load call takes no cursor. A later call uses the cursor stored by the previous
        // response, so it must wait until that response has arrived.
        Observable<Tuple1<ArrayList<OrderMessage>>> apiCall = isNew ? MessageAPI.orderMessage() : MessageAPI.orderMessage(cursor);

        return apiCall
                .doOnNext(tuple -> {
                    // The list changes in doOnNext, on whatever thread the API emits on, before
                    // results move to the main thread.
                    if (isNew) {
                        messages.clear();
                    }

                    if (tuple.t != null && tuple.t.size() > 0) {
                        messages.addAll(tuple.t);
                    }
                })
                .map(tuple -> {
                    cursor = tuple.cursor;
                    return cursor > 0 && tuple.t != null && tuple.t.size() > 0;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
