/*
 * Stand-in for Net's request Method (com.drake.net.request).
 */
package com.drake.net.request;

public enum Method {
    GET, POST
}
