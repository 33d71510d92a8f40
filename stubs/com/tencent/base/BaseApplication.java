// Stand-in for the WNS SDK's application base (the project only uses the class as a lock).
package com.tencent.base;

public class BaseApplication {
}
