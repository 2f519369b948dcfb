/*
 * Loads a date's income page by page and turns each page into header rows with child rows for an
 * expandable list. loadData chooses the page, appends converted rows to entities, overwrites
 * monthAmount and stores the next cursor before emitting on the main thread.
 */
package com.pritedor.mall.module.mine.viewmodel;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pritedor.mall.base.BaseViewModel;
import com.pritedor.mall.modle.api.AccountAPI;
import com.pritedor.mall.modle.entry.DiffIncome;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class DiffIncomeViewModel extends BaseViewModel {

    private int cursor = 1;

    public List<MultiItemEntity> entities = new ArrayList<>();

    public int monthAmount;

    public Observable<Boolean> loadData(boolean refresh, String date) {
        // Refresh always asks for page 1; entities is cleared only when that response arrives, so
        // on error the old rows remain.
        return (refresh ? AccountAPI.diffIncome(date, 1) : AccountAPI.diffIncome(date, cursor))
                .doOnNext(tuple -> {
                    if (refresh) {
                        entities.clear();
                    }
                    if (tuple.x1 != null && tuple.x1.size() > 0) {
                        entities.addAll(generateData(tuple.x1));
                    }
                    monthAmount = tuple.x0;
                })
                .map(tuple -> {
                    cursor = tuple.cursor;
                    // true when another page can be loaded
                    return cursor > 0 && tuple.x1.size() > 0;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Makes one Level0Item per entry, keyed by its creation date, with a Level1Item child per
     * detail; e.g. two entries with 3 and 0 details give two headers, the second without children.
     */
    private ArrayList<MultiItemEntity> generateData(ArrayList<DiffIncome> data) {
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            DiffIncome income = data.get(i);
            DiffIncome.Level0Item lv0 = new DiffIncome.Level0Item(income.getCreateDate());
            List<DiffIncome.DetailIncome> incomes = income.getDetails();
            if (incomes != null && incomes.size() > 0) {
                for (int j = 0; j < incomes.size(); j++) {
                    lv0.addSubItem(new DiffIncome.Level1Item(incomes.get(j)));
                }
            }
            res.add(lv0);
        }
        return res;
    }

}
