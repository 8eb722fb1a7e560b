/*
 * Callbacks that adapters supply for ordering rows, matching items, detecting content changes and
 * filtering.
 */
package com.zennoza.invoicemakerpro.adapter;

public interface RecyclerQuestionAnswerer<T> {
    public int compare(T obj1, T obj2);
    public boolean areContentsTheSame(T oldItem, T newItem);
    public boolean areItemsTheSame(T oldItem, T newItem);
    public boolean include(T obj);
}
