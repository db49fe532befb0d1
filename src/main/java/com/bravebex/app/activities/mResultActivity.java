/*
 * Takes all its behaviour from ResultActivity and adds nothing of its own.
 */
package com.bravebex.app.activities;

import com.bravebex.boothcore.activities.ResultActivity;

public class mResultActivity extends ResultActivity {
    
}
