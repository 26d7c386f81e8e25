/*
 * A plain subclass that takes all of its behaviour from FragBaseSRQList.
 */
package com.cytabex.yuanpuapp.shurenquan;

public class FragXZSR extends FragBaseSRQList {
}
