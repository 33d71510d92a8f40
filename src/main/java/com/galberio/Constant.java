package com.galberio;

/**
 * 各SDK常量类的基类.
 */
public class Constant {
}
