/*
 * An enum with a single constant, which ContentCmsListFragment passes to IGetPriseManager to pick
 * a token.
 */
package com.ds.app.model;

public enum PraistmpType {
    PRISE_NEWS
}
