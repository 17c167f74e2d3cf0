/* Replacement for the maker's common core plug-in (not served): the kinds of device and tool chain. */
package com.ti.common.core;

public interface ICommonTypes {
	enum DeviceFamily {
		MSP430, ARM
	}

	enum ToolChain {
		TI, GNU
	}
}
