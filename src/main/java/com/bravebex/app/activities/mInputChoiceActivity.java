/*
 * Overrides InputChoiceActivity's layout arithmetic with integer results. Halving uses integer
 * division and the final cast truncates, so an odd width loses a half: computeCenteredX(100f, 31)
 * gives 100 - 15 = 85.
 */
package com.bravebex.app.activities;

import com.bravebex.boothcore.activities.InputChoiceActivity;

public class mInputChoiceActivity extends InputChoiceActivity {
    
    @Override
    protected final int computeCenteredX(final float pWidth, final int pAuthorizedWidth) {
        
        return (int) (pWidth - (pAuthorizedWidth / 2));
        
    }

    @Override
    protected final int computeCenteredXWithOffset(final float pWidth, final int pAuthorizedWidth, final int pOffsetWidth) {
        
        // Example: width 100, authorized 30 and offset 10 give 15 + 100 - 5 = 110.
        return (int) ((pAuthorizedWidth / 2) + pWidth - (pOffsetWidth / 2));
        
    }
    
    @Override
    protected final int computeSpacing(final int pSpacing) {
        
        // Three and a half times the input, rounded down: 10 gives 35, 7 gives 21 + 3 = 24.
        return pSpacing * 3 + pSpacing / 2;
        
    }
    
    @Override
    protected final int computeItemSpan(final int pUnitWidth) {
        
        // Six units, each a sixteenth of the display width.
        return pUnitWidth * 6;       
        
    }
    
}
