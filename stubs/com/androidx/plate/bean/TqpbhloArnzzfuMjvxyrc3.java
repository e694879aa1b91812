// Stand-in for the in-house com.androidx.plate SDK (not published): a backend reply body (used as a type only).
package com.androidx.plate.bean;

public class TqpbhloArnzzfuMjvxyrc3 {
}
