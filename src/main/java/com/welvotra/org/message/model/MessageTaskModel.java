/*
 * Empty model type with no fields or methods beyond those of Object.
 */
package com.welvotra.org.message.model;

public class MessageTaskModel {
}
