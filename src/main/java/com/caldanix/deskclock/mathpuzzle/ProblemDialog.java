/*
 * A plain Dialog subclass whose onCreate only calls the superclass and sets no content of its own.
 */
package com.caldanix.deskclock.mathpuzzle;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class ProblemDialog extends Dialog{

    public ProblemDialog(Context context) {
        super(context);	         
	}
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
