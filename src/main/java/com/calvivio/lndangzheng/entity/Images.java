/*
 * Declares a type with no fields, methods or behaviour.
 */
package com.calvivio.lndangzheng.entity;

public class Images {
}
