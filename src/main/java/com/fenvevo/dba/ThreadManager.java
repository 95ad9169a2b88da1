/*
 * Background loop that wakes every two seconds and prunes GranteePrivilege.threadList. When the
 * static GetObjectInfoThread.keepon flag is false, each GetObjectInfoThread in the list is
 * interrupted and removed. The loop never ends on its own.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverOptionPane;

class ThreadManager extends Thread {
    public ThreadManager( ) {
    }
    
    public void run() {
        while( true ) {
            // An empty list only waits and polls again.
            int count = GranteePrivilege.threadList.size();
            if( count == 0 ) {
                try {
                    Thread.sleep( 2000 );
                } catch ( Exception e2 ) {
                    UniverOptionPane.printDebugMessage( e2 );
                }
                continue;
            }
            
            // 如果有线程在GranteePrivilege.threadList中，判断线程停止运行的条件是否成立
            for ( int i = count - 1 ; i >= 0 ; i-- ) {
                GetObjectInfoThread newGetObjectInfoThread = ( GetObjectInfoThread )GranteePrivilege.threadList.get(i);
                // The flag is static, so one false value clears the whole list in a single pass.
                if ( !GetObjectInfoThread.keepon ) {
                    newGetObjectInfoThread.interrupt();
                    GranteePrivilege.threadList.remove( i );
                }
            }
            
            try {
                Thread.sleep( 2000 );
            } catch ( Exception e2 ) {
                UniverOptionPane.printDebugMessage( e2 );
            }
        }
    }
}
