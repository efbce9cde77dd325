/*
 * Extends Android's Intent without adding members, exposing only the no-argument constructor.
 */
package com.welvotra.org.base.model;

import android.content.Intent;

public class BaseIntentModel extends Intent {

}
