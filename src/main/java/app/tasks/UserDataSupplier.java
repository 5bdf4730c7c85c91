/*
 * Shared zero-argument suppliers that each return one value chosen by index: the current user id,
 * a MediaApi client, Unit, a word list, a saved word set, saved state, or true. Word lists come
 * from loadWords, where index 5 merges filtered SaltLabFragment candidates with the saved list and
 * index 6 splits built-in text into words. The only field is the final index, so the static
 * constants can be shared. Every invoke recomputes its value and nothing is cached, so for example
 * wordListSupplier reparses the whole text on each call.
 */
package app.tasks;

import app.chat.ViewUtils;
import com.plugin.data.RetrofitClient;
import com.plugin.data.TokenManager;
import com.plugin.data.MediaApi;
import com.plugin.ui.fragments.SaltLabFragment;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UserDataSupplier extends Lambda implements Function0 {
    /**
     * The user id is read from TokenManager at each invoke, not once when the class loads.
     */
    public static final UserDataSupplier userIdSupplier = new UserDataSupplier(0);
    /**
     * Each invoke calls RetrofitClient.create(MediaApi.class) again; nothing in this class keeps
     * the returned client.
     */
    public static final UserDataSupplier groupSnapMetaSupplier = new UserDataSupplier(1);
    /**
     * Indices 2, 3 and 4 all return Unit.INSTANCE and differ only by index.
     */
    public static final UserDataSupplier blankSupplierA = new UserDataSupplier(2);
    public static final UserDataSupplier blankSupplierB = new UserDataSupplier(3);
    public static final UserDataSupplier blankSupplierC = new UserDataSupplier(4);
    /**
     * Indices 5 and 6 both go through loadWords, which switches on index a second time: 5 merges
     * candidates with saved words, and 6 parses the built-in text.
     */
    public static final UserDataSupplier wordFilterSupplier = new UserDataSupplier(5);
    public static final UserDataSupplier wordListSupplier = new UserDataSupplier(6);
    /**
     * Index 7 turns the saved word list into a Set, dropping repeats. Indices 8 and 9 both return
     * ViewUtils.loadState() unchanged, so saltSupplier and savedSaltSupplier give the same value.
     */
    public static final UserDataSupplier saltLabSupplier = new UserDataSupplier(7);
    public static final UserDataSupplier saltSupplier = new UserDataSupplier(8);
    public static final UserDataSupplier savedSaltSupplier = new UserDataSupplier(9);
    /**
     * Index 10, and any index without its own case, returns Boolean.TRUE.
     */
    public static final UserDataSupplier trueSupplier = new UserDataSupplier(10);
    /** blankSupplierA under MapFragment's name: the no-op callback of a permission request made without one. */
    public static final UserDataSupplier NO_OP = blankSupplierA;

    /**
     * This is set once at construction. invoke and loadWords both branch on it, and no other
     * instance state exists.
     */
    public final int index;

    /**
     * Lambda gets 0 here and 1 in UnpinGroupAction, matching the number of arguments each
     * invoke takes.
     */
    public UserDataSupplier(int index) {
        super(0);
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Each case computes a fresh value on every call. The only constant results are Unit for 2
        // to 4 and TRUE for 10 and above.
        switch (index) {
            case 0:
                return TokenManager.INSTANCE.getUserId();
            case 1:
                return RetrofitClient.INSTANCE.create(MediaApi.class);
            case 2:
            case 3:
            case 4:
                return Unit.INSTANCE;
            case 5:
                return loadWords();
            case 6:
                return loadWords();
            case 7:
                return kotlin.collections.CollectionsKt.toSet(ViewUtils.loadWordList());
            case 8:
                return ViewUtils.loadState();
            case 9:
                return ViewUtils.loadState();
            default:
                return Boolean.TRUE;
        }
    }

    /**
     * Index 5 merges candidates with the saved list. Every other index takes the built-in branch,
     * so calling this on, say, index 0 still returns the built-in words.
     */
    public final List loadWords() {
        switch (index) {
            case 5: {
                // The saved list is loaded first, but its entries are appended after the filtered
                // candidates and are not filtered themselves.
                List saved = ViewUtils.loadWordList();
                ArrayList filtered = new ArrayList<>();
                // keeps candidates of at least four characters, all of them 'a'..'z'
                candidates:
                for (Object candidate : SaltLabFragment.wordCandidates) {
                    // Each candidate is cast to String, so an entry of another type throws
                    // ClassCastException here.
                    String word = (String) candidate;
                    if (word.length() >= 4) {
                        for (int pos = 0; pos < word.length(); pos++) {
                            char ch = word.charAt(pos);
                            // The character '{' directly follows 'z', so ch >= '{' means ch > 'z'.
                            // For example, "Apple" has length 5 but its 'A' is below 'a', so it is
                            // skipped. "tree" passes every check, and "cat" never enters this loop
                            // because it is too short.
                            if ('a' > ch || ch >= '{') {
                                // The labelled continue leaves the character loop and moves
                                // straight to the next candidate, so a word that fails partway is
                                // never added.
                                continue candidates;
                            }
                        }
                        // Only words whose every character passed are added. They are added as the
                        // original candidate objects, in the candidates' order.
                        filtered.add(candidate);
                    }
                }
                // plus puts filtered candidates first, and distinct keeps the first occurrence of
                // each word. For example, filtered [tree, lamp] plus saved [lamp, oak] gives
                // [tree, lamp, oak].
                return kotlin.collections.CollectionsKt.distinct(kotlin.collections.CollectionsKt.plus(filtered, saved));
            }
            default: {
                // trim removes the leading newline and indentation and the trailing spaces, so the
                // text starts and ends with a word. Splitting therefore yields no empty first or
                // last piece for this text.
                CharSequence words = StringsKt.trim("\n        abbey able acacia acorn act actor add agate agile aim album alder alert alley almond alpha amber\n        ample anchor angle ankle answer ant anvil apple apricot april apron aqua arch archery area arena\n        arm army arrow art artist ask aspen atlas attic august aunt author autumn awl axe azure baby\n        back bacon badge badger bag bagel bake baker bakery balcony ball balloon bamboo banana band\n        banjo bank barber bark barn barrel basalt base basil basin basket bass bat bath bay bayou beach\n        bead beam bean beanie bear beard beat beaver bee beef beige bell belt bench bend beret berry\n        beta bike bind bingo birch bird biscuit bison black blade blanket blast blazer blender blink\n        bliss block bloom blouse blow blue bluff boar boat boil bold bolt bone bonus book boot bottle\n        boulder bounce bow bowl bowling box brain branch brand brass brave bread breeze brick bridge\n        brie brief bright brisk broad bronze brook broom brow brown brownie brush bucket build bulb bull\n        bun bunny burger burst bus bush busy butter button buy cab cabin cable cactus cafe cage cake\n        calf call calm camel camera camp candid candle candy canoe canyon cap cape car card carol carpet\n        carrot carry cart carve cashew castle cat catch cave cedar ceiling celery cello cereal chain\n        chair chalk chance chant chapel charm chart chase cheek cheer cheery cheese chef cherry chess\n        chest chew chick chief chili chimney chin chips chisel choir chop chorus chrome cider circle\n        citrus city civil clam clamp clap class clean clear clerk clever cliff climb clinic cloak clock\n        close cloud clove clover coach coast coat cobalt cobra cocoa coconut cod code coffee coin collar\n        colt column comb comet comic compass condor cook cookie copper copy coral cord corn corner\n        cosmos cotton couch count court cove cow coyote cozy crab cracker crane crater crawl crayon\n        cream creek crepe crest crew cricket crimson crisp cross crow crown crystal cub cumin cup curly\n        curry curtain cushion custard cute cyan cycle cypress daily dainty daisy dance dare dark darts\n        dash data date dawn day deal dear deep deer delight delta denim desert desk dew dial diamond\n        diary dice diet dig dine dingo dish dive dock doctor dodo dog dome donkey donut door dough dove\n        dozen drama draw dream dress drift drill drink drive drop drum duck dune dusk dust eager eagle\n        ear early earn earth easel east easy eat echo eclipse eel egg eight elbow eleven elk elm emerald\n        emu energy engine enjoy enter entry even evening event ewe exact exam eye fable face fact fair\n        falcon fame fan fancy farm farmer fast fawn fence fern ferret ferry fetch fiddle field fifty fig\n        file fill film finch find fine finger fir firm first fish fist fit five fix flag flame flash\n        flask flat flea flint float floor flora flour flute fly foal focus fog fold follow foot forest\n        fork fort forty forum four fox frame fresh friday frog frost frosty fudge full fun funny future\n        gable gain galaxy game gamma garage garden garlic garnet gate gather gear gecko gem gentle\n        gerbil geyser ghost giant gift give glacier glad glade glass glee glide glimmer globe glossy\n        glove glow glue gnat goal goat gold golden golf good goose gopher gown grab grace grain grand\n        granite granola grape graph grass grater gravy gray great green grin grove grow guard guava\n        guess guest guide guitar gull gust habit hail hair hall ham hammer hammock hand hang happy\n        harbor hardy hare harp hasty hat hawk hazel hazy head heart heavy heel hefty helmet help hen\n        herb hero heron hike hill hinge hint hip hippo hobby hockey hoe hold hollow holly honey honor\n        hood hook hop hope horn horse hose hotel hound hour hug hum humble humor hunt husky hut hyena\n        ibis iceberg idea ideal iguana image inch index indigo inn inner input iris iron island item\n        ivory ivy jackal jacket jade jam jar jasper jaw jay jazz jeans jeep jelly jersey jewel job jog\n        join joke jolly joy judge judo jug juice july jumbo jump june jungle jupiter kale kappa karate\n        kayak kebab keen keep kernel ketchup kettle key khaki kick kid kilt kind king kiosk kite kitten\n        kiwi knee knight knit knob knock knot koala lab label lace ladder ladle lady lagoon lake lamb\n        lamp lantern large lark laser latch late laugh laurel lava lawn layer lazy lead leaf lean learn\n        left leg lemon lemur lend lens lentil lesson letter level lever library lid lift light like\n        lilac lily lime limit linden line linen link lion lip list listen live lively lizard llama load\n        lobby local lock locket lofty logic long look loop lotus loud love lower loyal lucky lunar lunch\n        lute lychee lynx macaw magenta magic magnet magpie major make mallet mango manor map maple\n        marble march mark market marmot maroon mars marsh mask mat mauve may mayor maze meadow meal\n        medal melon melt memo mend menu mercury mercy merry mesa metal meteor meter method mighty mild\n        milk mill miner mink minnow mint minute mirror mist misty mitten mix mixer model modern moist\n        mole moment monday monk month moon moose mop morning moss motel moth motor mouse move movie mud\n        muffin mug mule museum music mustard myrtle myth nail name nanny nap napkin nation navy neat\n        nebula neck nectar needle neptune nerve net new news newt nickel night nimble nine noble nod\n        noise noodle noon north nose note novel number nurse nut nutmeg nylon oak oasis oat obey oboe\n        ocean ochre odd office olive omega omelet one onion onyx opal open opera option orange orbit\n        orchid order organ otter outer outfit oven owl owner oyster pace pack paddle page pail paint\n        palace palette palm pan pancake panda panel pansy papaya paper parade park parka parrot parsley\n        party pass pasta paste pastry patch path pause pay pea peace peach peak peanut pear pearl pebble\n        pecan peek pelican pen pencil penguin peony pepper petal phone photo piano pick pickle pie pier\n        pig pigeon pillow pilot pin pine pink pipe pixel pizza place plain plan plane planet plant plate\n        play plaza pliers plot plug plum pluto pocket poem poet point polite polka polo poncho pond pony\n        popcorn poplar poppy porch port portal possum poster pot potato pouch pour power prairie press\n        pretzel pride print prism prize proud prune puffin pull pulley puma pump pumpkin pup purple push\n        puzzle python quail quartz quasar queen quest quick quiet quilt quince quiz rabbit race radar\n        radio radish raft rain raisin rake rally ram ranch range rapid rapids rare rat raven ravioli\n        read ready real red reef relax relief rest rhythm rib ribbon rice rich riddle ride ridge right\n        ring ripe rise river road roam roar robe robin robot rock rocket rodeo roll roof rope rose rosy\n        round row rowan royal rub ruby rug rugby ruler run rush rust rustic sack saddle safe saga sage\n        sail sailor salad salmon salsa salt salty sand sandal sandy satin saturn sauce saw scan scarf\n        scarlet scene school scone scoop scooter score scout scroll sea seal search season second secret\n        sector seed sell send serve seven sew shadow shake shape share shark sharp shawl shed sheep\n        shelf shield shin shine shiny ship shirt shoe shop shore short shovel show shrimp sieve sigma\n        signal silent silk silky silver simple sing singer sip sit six sixty skate sketch skiing skillet\n        skin skip skirt skunk sky slate sled sleek sleep slide slim slipper slogan sloth slug small\n        smart smile smith smooth snail snake sniff snore snow snowy soccer sock sofa soft soil solar\n        solid solo solve song sorbet sort sound soup south space spade spark sparrow spatula speech\n        sphere spice spicy spider spin spirit splash spool spoon sport spot spray spring sprint spruce\n        square squash squid stack stag stage stair stamp stand star start statue stay steady steak steel\n        steer step stew sticky still stir stone stool stop store stork storm stormy story stove stream\n        string strong studio style suede sugar suit summer summit sun sunday sunny sunrise sunset super\n        surf sushi swamp swan sweater sweet swift swim swing symbol syrup table taco tailor talent talk\n        tall tame tan tango tapir target taste taxi tea teach teal team tell temple tempo ten tennis\n        tent thank theme theory theta thicket think thirty thistle thorn three throw thrush thumb ticket\n        tickle tide tidy tie tiger tile timber timer tin tiny title toad toast toaster toe toffee tofu\n        toga token tomato tongs tool tooth topaz topic toss total toucan tough tour towel tower town toy\n        trace track trade trail train tram tray tree trend trick trip trophy trot trout trowel truck\n        true truffle trunk trust try tub tuba tuesday tug tulip tuna tundra tune tunic tunnel turkey\n        turn turtle tutor twelve twenty twist two type umpire unit unite upper use valley valor van\n        vanilla vase vast vault velvet venue venus verse vest video view villa vine viola violet violin\n        viper vise visit vivid voice volume vote voyage wade waffle wagon wait waiter wake walk wall\n        wallet walnut walrus wand want warm wash wasp watch wave wavy wear weasel weave week west whale\n        wheat wheel whisk whistle white whole wide wild willow win wind window windy wink winter wire\n        wise wish witty wok wolf wombat wonder wood wool work worm wrap wren wrench wrist write yacht\n        yak yam yard yarn yawn year yell yellow yew yoga yogurt young zany zeal zebra zesty zeta zinc\n        zipper zone zoo zoom\n        ")
                        .toString();
                // splits on runs of whitespace
                Pattern pattern = Pattern.compile("\\s+");
                Matcher matcher = pattern.matcher(words);
                Iterable parts;
                // Text with no whitespace becomes a single-element list holding the whole string.
                // An empty string would give one empty piece, which the later filter removes.
                if (!matcher.find()) {
                    parts = kotlin.collections.CollectionsKt.listOf(words.toString());
                } else {
                    // The initial capacity of 10 is only a size hint; the list grows as words are
                    // added.
                    ArrayList split = new ArrayList<>(10);
                    int start = 0;
                    do {
                        // Each match ends the piece that runs from start to the match start, and
                        // start then jumps past the whole whitespace run. For example, "ab  cd"
                        // matches at 2..4, which adds "ab" and sets start to 4.
                        split.add(words.subSequence(start, matcher.start()).toString());
                        start = matcher.end();
                    } while (matcher.find());
                    // The loop only adds pieces that end at a match, so the tail after the last
                    // whitespace run is added here. In the example that tail is "cd".
                    split.add(words.subSequence(start, words.length()).toString());
                    parts = split;
                }
                // Because \s+ swallows a whole run, no empty piece forms between words. Empty
                // pieces arise only when the text begins or ends with whitespace, and they are
                // dropped here.
                ArrayList nonEmpty = new ArrayList<>();
                for (Object part : parts) {
                    if (((String) part).length() > 0) {
                        nonEmpty.add(part);
                    }
                }
                // distinct keeps the first occurrence of each word, so a word repeated in the text
                // appears once, in first-seen order.
                return kotlin.collections.CollectionsKt.distinct(nonEmpty);
            }
        }
    }

    // Second names its callers use (first-commit names)
    public static final UserDataSupplier SECURE_OVERRIDE = trueSupplier;
}
