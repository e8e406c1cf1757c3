/*
 * Serves a fixed in-memory set of categories and events after a simulated delay, so screens can be
 * exercised without a network. The constructor fills two maps keyed by category id, and the
 * loaders only read them afterwards. Each loader calls onStarted at once on the caller's thread,
 * sleeps on a new background thread, then posts the result to the main looper so callbacks run on
 * the UI thread. An interrupted sleep is reported through onFailed, also posted to the main
 * thread.
 */
package ge.technohub.eventmanager.data;

import android.os.Handler;
import android.os.Looper;

import ge.technohub.eventmanager.data.callbacks.GenericCallBack;
import ge.technohub.eventmanager.data.callbacks.LoadCategoriesCallback;
import ge.technohub.eventmanager.data.callbacks.LoadEventDetailsCallback;
import ge.technohub.eventmanager.data.callbacks.LoadEventsCallback;
import ge.technohub.eventmanager.data.model.Category;
import ge.technohub.eventmanager.data.model.Event;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class TestServerConnection {

   /**
    * Events grouped by category id; only the keys "0" and "1" hold lists, so categories "2" to "7"
    * have no events here.
    */
   private HashMap<String, ArrayList<Event>> events;
   /**
    * Categories keyed by the same id that is passed into each Category, so map key and category id
    * always match.
    */
   private HashMap<String, Category> categories;

    private String[] savedCategories;

    public TestServerConnection() {
        constructTestData();
    }

    /**
     * Runs once from the constructor; every loader reads these maps, so they are complete before
     * any request can be made.
     */
    private void constructTestData() {
        categories = new HashMap<>();
        events = new HashMap<>();
        // Both lists are created before the adds below, which fetch them with get and would
        // otherwise receive null.
        events.put("0", new ArrayList<Event>());
        events.put("1", new ArrayList<Event>());
        // Every category starts with its selected flag false; nothing in this class changes it
        // later.
        categories.put("0", new Category("კონცერტები", "0", false, "https://www.jmeloentertainment.com/wp-content/uploads/2018/01/2018-concerts.jpg"));
        categories.put("1", new Category("კინო", "1",false, "https://open-stand.org/wp-content/uploads/2016/04/International-Union-of-Cinemas-Calls-for-Open-Standards-in-the-Cinema-Industry.jpg"));
        categories.put("2", new Category("თეატრი", "2",false, ""));
        categories.put("3", new Category("კვება", "3",false, "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcQHoCiZyRnjokHqhcE8BoZ2e0dL7BymUOBEFHqnVHiYPeHfYtUM"));
        categories.put("4", new Category("გართობა", "4",false, "https://www.wingilariver.com/sysimg/media-box-image-wild-horse-pass-hotel-casino-entertainment-events-chrome-nightclub-6798-8525-image.jpg"));
        categories.put("5", new Category("სპორტი", "5",false, "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcTKSOxbuWkV4FjCTUVs4u38yT6vy4W1m0cQLBMaJng1T17kEupftw"));
        categories.put("6", new Category("ჩაქუჩები", "6",false, "https://www.wikihow.com/images/thumb/b/ba/Use-a-Hammer-Safely-Step-10-Version-5.jpg/aid96593-v4-728px-Use-a-Hammer-Safely-Step-10-Version-5.jpg"));
        categories.put("7", new Category("მეცნიერება", "7",false, "https://study.com/cimages/course-image/pssa-science-grade-8-test-prep-practice_233026_large.jpg"));


        // Each event takes new Date() while the maps are built, so all sample events carry roughly
        // the moment this connection was created; the fifth argument ties the event to the key of
        // the list it is added to.
        events.get("0").add(new Event("ანრი ჯოხაძის შემოტვა", new Date(), 120, false, "0", "http://fortuna.ge/wp-content/uploads/2017/01/6-5.jpg"));
        events.get("0").add(new Event("ჯუმბერას ოჯახური შეკრება", new Date(), 5, false, "0", "http://blog.menu.ge/wp-content/uploads/2017/12/759940c562c5e6741c860427c0306b45.jpg"));

        events.get("1").add(new Event("მექსიკური ღამე", new Date(), 45, false, "1", "http://admin.traxmag.com//uploads/images/croped600x1200/2016/06/150724115051-8-super-43_57613135c2bc0.jpg"));
        events.get("1").add(new Event("A tribute to travolta!", new Date(), 200, false, "1", "https://cdn.newsday.com/polopoly_fs/1.13520858.1493149345!/httpImage/image.jpeg_gen/derivatives/landscape_768/image.jpeg"));

    }


    public void getCategories(final LoadCategoriesCallback callback) {
        callback.onStarted();
        // emulating that it executes request to server and gets response
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    // A Handler on the main looper moves delivery off the worker thread; the
                    // callback gets a fresh list copied from the map values, in HashMap iteration
                    // order rather than sorted by id.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCategoriesLoaded(new ArrayList<Category>(categories.values()));
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed();
                        }
                    });
                }
            }
        }).start();

    }

    public void subscribeUserToCategories(final GenericCallBack callback, final String[] ids) {
        // Keeps the caller's array itself, not a copy, and does so before the delay, so it is set
        // even when the later sleep is interrupted.
        this.savedCategories = ids;

        callback.onStarted();
        // emulating that it executes request to server and gets response
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Waits two seconds, twice as long as the loaders, and then reports success
                    // without touching the event or category maps.
                    Thread.sleep(2000);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed();
                        }
                    });
                }
            }
        }).start();

    }



    public void getEventsForUser(final LoadEventsCallback callback) {
        callback.onStarted();
        // emulating that it executes request to server and gets response
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Flattens every category list into one new list on the main thread,
                            // copying each list first; with the sample data this gives four
                            // events, grouped by HashMap key order.
                            ArrayList<Event> allEvents = new ArrayList<>();
                            for(String id: events.keySet())
                                allEvents.addAll(new ArrayList<Event>(events.get(id)));
                            callback.onEventsLoaded(allEvents);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed();
                        }
                    });
                }
            }
        }).start();

    }

    public void getEventsForCategory(final String categoryId, final LoadEventsCallback callback) {
        callback.onStarted();
        // emulating that it executes request to server and gets response
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Passes the stored list itself rather than a copy, so anything the
                            // callback adds or removes stays in the map for later calls.
                            callback.onEventsLoaded(events.get(categoryId));
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed();
                        }
                    });
                }
            }
        }).start();
    }

    public void getEventDetails(Event event, LoadEventDetailsCallback callback) {
    }

    public void setDirty(boolean dirty) {
    }


}
