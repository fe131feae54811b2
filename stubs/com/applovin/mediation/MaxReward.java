// Stand-in for AppLovin MAX (not served here): a reward's amount and label.
package com.applovin.mediation;

public class MaxReward {
    private final int _amount;
    private final String _label;

    public MaxReward(int amount, String label) {
        _amount = amount;
        _label = label;
    }

    public int getAmount() {
        return _amount;
    }

    public String getLabel() {
        return _label;
    }
}
