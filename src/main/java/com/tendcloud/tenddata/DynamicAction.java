/*
 * Adds a single action() hook to the update contract.
 */
package com.tendcloud.tenddata;

import com.welritix.android.common.OTAUpdatable;

public interface DynamicAction extends OTAUpdatable {
    void action();
}
