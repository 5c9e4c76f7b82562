package com.obnomex.livetv.custom.recycler;

import android.support.v7.widget.LinearLayoutManager;

/**
 * Lays the rows out in a vertical list that scrolls. LinearLayoutManager does not use its context,
 * so none is needed.
 */
public class VegaLayoutManager extends LinearLayoutManager {
    public VegaLayoutManager() {
        super(null);
    }
}
