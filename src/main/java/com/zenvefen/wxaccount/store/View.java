package com.zenvefen.wxaccount.store;

/**
 * View层接口
 */
public interface View {
}
