/*
 * Empty ViewModel for the message feature; it holds no state.
 */
package com.welvotra.org.message

import androidx.lifecycle.ViewModel

class MessageViewModel : ViewModel(){

}
