package com.yy.yyplaysdk;

class RealNameAuthFragment$1 implements Runnable {
    final RealNameAuthFragment this$0;
    
    RealNameAuthFragment$1(final RealNameAuthFragment this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        // Wraps fetchRealNameInfo so it can be posted and run later.
        RealNameAuthFragment.fetchRealNameInfo(this.this$0);
    }
}
