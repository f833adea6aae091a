/* Stand-in for BRVAH 3 (com.chad.library.adapter.base), which no registry here serves. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
