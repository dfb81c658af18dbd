/*
 * Contract for a container that pushes FrontFragment instances and pops them back off.
 */
package com.ixletia.eslite.common;

import com.ixletia.eslite.member.FrontFragment;

public interface FrontContainerFragmentInterface {
    void pushFFStack(FrontFragment ff);
    void popUpFFStack();
}
