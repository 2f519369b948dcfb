/*
 * Keeps the paged list of system messages, stored as OrderMessage entities, and loads them from
 * MessageAPI. A fresh load asks without a cursor and clears the list first; other loads send the
 * saved cursor and append. The cursor from each reply is saved for the next call. The boolean
 * emitted on the main thread says whether another page is worth requesting.
 */
package com.pritedor.mall.module.message.viewmodel;

import com.pritedor.mall.modle.api.MessageAPI;
import com.pritedor.mall.modle.entry.OrderMessage;
import com.pritedor.mall.modle.entry.tuple.Tuple1;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageViewModel {

    private int cursor = 1;

    public List<OrderMessage> messages = new ArrayList<>();

    public Observable<Boolean> orderMessage(boolean isNew) {

        Observable<Tuple1<ArrayList<OrderMessage>>> apiCall = isNew ? MessageAPI.systemMessage() : MessageAPI.systemMessage(cursor);

        return apiCall
                .doOnNext(tuple -> {
                    // Clearing inside the stream keeps the old list visible until the first page
                    // arrives; if the refresh fails, the old list remains.
                    if (isNew) {
                        messages.clear();
                    }

                    if (tuple.t != null && tuple.t.size() > 0) {
                        messages.addAll(tuple.t);
                    }
                })
                .map(tuple -> {
                    cursor = tuple.cursor;
                    // A reply with items but a cursor of 0 still adds them, yet reports that no
                    // further page follows.
                    return cursor > 0 && tuple.t != null && tuple.t.size() > 0;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
