package com.solbevio.mode.json;

import com.solbevio.mode.ProductInfo;

/** A product as the server's "/product/{id}" answer sends it, as UserManager keeps it. */
public class JsonProductInfo extends ProductInfo {
}
