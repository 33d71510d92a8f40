// Stand-in for the X5 browser core's settings extension (there is none without the X5 core).
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebSettingsExtension {
	void setRecordRequestEnabled(boolean enabled);
}
