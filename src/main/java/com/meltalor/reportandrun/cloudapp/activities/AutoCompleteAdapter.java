/*
 * Supplies suggestions to an auto-complete text field. Each edit is pushed into a subject that
 * waits for 900 ms of quiet, fetches items for the last query through the subclass's fetchItems on
 * an I/O thread, and hands them to onDataLoaded on the main thread. The platform Filter then
 * narrows the loaded list with the subclass's matches test. Both lists are shared between the
 * filter's worker thread and the UI thread, and every swap happens under lock. The adapter only
 * sees text once it is also added to the field as a TextWatcher.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.subjects.PublishSubject;

import io.reactivex.Maybe;

public abstract class AutoCompleteAdapter<DataType> extends BaseAdapter implements Filterable, TextWatcher {
    private PublishSubject<String> searchSubject;
    private Context context;
    /**
     * items holds the last fetched list. filteredItems is what getCount, getItem and getView read,
     * and it is only ever reassigned, never edited in place.
     */
    private List<DataType> items = new ArrayList<>(), filteredItems = new ArrayList<>();
    private final Object lock = new Object();

    public AutoCompleteAdapter(Context context) {
        this.context = context;
        searchSubject = PublishSubject.create();

        // throttleWithTimeout drops any query that is followed by another within 900 ms, so typing
        // "abc" quickly fetches once, for "abc". onErrorComplete turns a failed fetch into no
        // result, so one error does not end the subscription and stop later searches.
        searchSubject
            .throttleWithTimeout(900L, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .flatMapMaybe(query -> fetchItems(query).onErrorComplete())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(items -> onDataLoaded(items));
    }

    protected abstract String labelOf(DataType item);
    protected abstract Maybe<List<DataType>> fetchItems(String query);
    protected abstract Long idOf(DataType item);
    protected abstract boolean matches(CharSequence search, DataType item);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, including deleting down to empty text, which is pushed like any
        // other query.
        searchSubject.onNext(s.toString());
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    private List<DataType> filterAll() {
        return filterItems(null);
    }

    /**
     * Returns a new list in both branches, so the caller can keep it without aliasing items.
     * Callers hold lock while items is scanned.
     */
    private List<DataType> filterItems(CharSequence query) {
        if (StringUtils.isBlankChars(query)) {
            return new ArrayList<>(items);
        } else {
            List<DataType> itemsMatched = new ArrayList<>();
            for (DataType item : items) {
                if (matches(query, item)) {
                    itemsMatched.add(item);
                }
            }
            return itemsMatched;
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                List<DataType> matched;
                synchronized (lock) {
                    matched = filterItems(query);
                }
                Filter.FilterResults results = new FilterResults();
                results.values = matched;
                results.count = matched.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // With zero matches, filteredItems is left as it was and the list is only
                // invalidated. For example, after 5 items load and a query matches none, getCount
                // still reports 5.
                if (filterResults != null && filterResults.count > 0) {
                    synchronized (lock) {
                        filteredItems = (List<DataType>) filterResults.values;
                    }
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    @Override
    public long getItemId(int position) {
        // Builds a throwaway Item only to reach its value; position must be below getCount.
        return idOf(getItem(position).value);
    }

    @Override
    public AutoCompleteAdapter<DataType>.Item getItem(int position) {
        return new Item(filteredItems.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of android.R.layout.simple_dropdown_item_1line is a TextView, which the
            // cast below relies on. A recycled convertView is reused as is.
            convertView = ((LayoutInflater) (context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE))).inflate(
                android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).toString());
        return convertView;
    }

    /**
     * Refills the existing items list rather than replacing it, then recomputes filteredItems
     * through filterAll with no query, so any earlier narrowing is dropped until the filter runs
     * again.
     */
    private void onDataLoaded(List items) throws Exception {
        synchronized (lock) {
            this.items.clear();
            this.items.addAll(items);
            filteredItems = filterAll();
        }
        notifyDataSetChanged();
    }

    public class Item {
        public DataType value;

        public Item(DataType value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return labelOf(value);
        }
    }
}
