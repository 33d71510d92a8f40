// Stand-in for the Sonic page-acceleration SDK's session settings (none are read here).
package com.tencent.sonic.sdk;

public class SonicSessionConfig {
}
