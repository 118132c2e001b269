package com.yy.yyplaysdk;

class SmsCountdown$1 implements Runnable {
    final SmsCountdown this$0;
    
    SmsCountdown$1(final SmsCountdown this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        SmsCountdown.access$000(this.this$0);
        SmsCountdown.access$100(this.this$0);
        // While access$200 is positive, the access$300 branch runs. Otherwise the count ends and
        // the next one runs from 60.
        if (SmsCountdown.access$200(this.this$0) > 0) {
            SmsCountdown.access$300(this.this$0);
        }
        else {
            SmsCountdown.startCountdown(this.this$0, 60);
        }
    }
}
