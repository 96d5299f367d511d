package com.yahoo.flurry.fragment;

public interface MainListener {
   void onNavigationClosed();

   void onNavigationItemSelected(int position, Integer subPosition);

   void onNavigationReset();
}
